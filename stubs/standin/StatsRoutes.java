package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * Stand-in for the stats servers of app.download (sdk.core.io.SdkEntry): the stats service
 * (feedback, event data, tokens), the data-point server, and a file server for the download
 * library (a POST keeps a file, a GET serves the last one posted, with ranges; "hop/" redirects).
 */
public final class StatsRoutes {

    static final String STAT = "stat.dgb.example";
    static final String FILES = "files.dgb.example";

    private StatsRoutes() {}

    static void install() {
        StandInServer.route(STAT + "/feedback", request -> StandInServer.Reply.json("{}"));
        StandInServer.route(STAT + "/api/data", request -> {
            new JSONObject(body(request));
            return StandInServer.Reply.json("{}");
        });
        // The token is made from the device facts the request names, so one device keeps its token.
        StandInServer.route(STAT + "/api/tokens", request -> {
            JSONObject facts = new JSONObject(body(request));
            String device = facts.optString("pkg") + '|' + facts.optString("model") + '|'
                    + facts.optString("vendor") + '|' + facts.optString("sdk");
            return StandInServer.Reply.json(new JSONObject().put("tk", hex(device.getBytes(StandardCharsets.UTF_8))).toString());
        });
        // The data points of an app: what it asked for by package and environment.
        StandInServer.route("rc.dgb.example/get", request -> StandInServer.Reply.json(new JSONObject()
                .put("pkg", request.param("pkg")).put("env", request.param("env")).toString()));
        StandInServer.route(FILES + "/hop/", request -> {
            StandInServer.Reply reply = new StandInServer.Reply(302, "text/plain", new byte[0]);
            reply.headers.put("Location", request.path.substring("/hop".length()));
            return reply;
        });
        StandInServer.route(FILES + "/", StatsRoutes::file);
    }

    private static StandInServer.Reply file(StandInServer.Request request) throws Exception {
        if ("POST".equals(request.method)) {
            return StandInServer.Reply.json("{}");
        }
        byte[] content = null;
        for (StandInServer.Request earlier : StandInServer.received(FILES + request.path)) {
            if ("POST".equals(earlier.method)) {
                content = earlier.body;
            }
        }
        if (content == null) {
            return new StandInServer.Reply(404, "text/plain", new byte[0]);
        }
        String etag = '"' + hex(content) + '"';
        String range = request.header("Range");
        String ifMatch = request.header("If-Match");
        if (range != null && ifMatch != null && !ifMatch.equals(etag)) {
            return new StandInServer.Reply(412, "text/plain", new byte[0]);
        }
        StandInServer.Reply reply = StandInServer.Reply.ranged("application/octet-stream", content, range);
        if (reply.status != 416) {
            reply.headers.put("ETag", etag);
        }
        return reply;
    }

    /** The request body as text, gunzipped when it was sent gzipped. */
    public static String body(StandInServer.Request request) throws IOException {
        if (!"gzip".equals(request.header("Content-Encoding"))) {
            return request.text();
        }
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(request.body))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    static String hex(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
