package standin;

import org.json.JSONObject;

/**
 * Stand-in for the risk SDK's server (config.SdkCore's upload of the device profile, at the URL
 * the init options' domain gives): it answers each profile it is sent (the server keeps them)
 * with a JSON object of the query parameters it received and the profile's size. The names of
 * the reply's result code, token and flag are hidden strings in the code, so this reply carries
 * none of them.
 */
public final class RiskRoutes {
    private RiskRoutes() {
    }

    public static void install() {
        StandInServer.route("risk.sdk.example/", request -> {
            JSONObject reply = new JSONObject();
            if (request.query != null) {
                for (String pair : request.query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        String name = pair.substring(0, eq);
                        reply.put(name, request.param(name));
                    }
                }
            }
            return StandInServer.Reply.json(reply.put("size", request.body.length).toString());
        });
    }
}
