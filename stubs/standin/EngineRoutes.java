package standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the cloud id engine's servers (com.sdk.engine): the AID server, which gives each
 * app id its device id, and the log server, which takes multipart log uploads.
 */
final class EngineRoutes {
    private EngineRoutes() {
    }

    static void install() {
        // AID: {appid, api_version, time_stamp, data} -> {code, message, data: {at_uuid}}; the id is
        // made from the app id (the encrypted data cannot be read here), 40001 without one.
        StandInServer.route("aid.engine.example/aid/v1/uuid", request -> {
            String appId = new JSONObject(request.text()).optString("appid");
            JSONObject reply = new JSONObject();
            if (appId.isEmpty()) {
                reply.put("code", 40001).put("message", "appid missing");
            } else {
                String atUuid = UUID.nameUUIDFromBytes(appId.getBytes(StandardCharsets.UTF_8)).toString();
                reply.put("code", 10000).put("message", "success").put("data", new JSONObject().put("at_uuid", atUuid));
            }
            return StandInServer.Reply.json(reply.toString());
        });
        // Log upload: any multipart body is taken (the server keeps it); 200 with no body.
        StandInServer.route("log.engine.example/log/v1/upload",
                request -> new StandInServer.Reply(200, "text/plain", new byte[0]));
    }
}
