package standin;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the risk SDK's server (config.SdkCore's upload of the device profile, at the URL
 * the init options' domain gives): it keeps each profile it is sent and answers with a JSON
 * object of the query parameters it received and the profile's size. The names of the reply's
 * result code, token and flag are hidden strings in the code, so this reply carries none of them.
 */
public final class RiskRoutes {
    private static final List<StandInServer.Request> PROFILES = new CopyOnWriteArrayList<>();

    private RiskRoutes() {
    }

    /** The uploads received so far, oldest first (their path is the code's own, below the host). */
    public static List<StandInServer.Request> received() {
        return PROFILES;
    }

    public static void install() {
        StandInServer.route("risk.sdk.example/", request -> {
            PROFILES.add(request);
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
