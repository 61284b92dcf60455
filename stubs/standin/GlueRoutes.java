package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import org.json.JSONObject;

/**
 * Stand-in routes of the app glue's servers: the config server (config sync and region check) and
 * the game download host of the download wall.
 */
public final class GlueRoutes {

    /**
     * The switches the config server hands out ("gSwitch"), as its operator set them; empty until
     * a test sets some.
     */
    static volatile JSONObject switches = new JSONObject();
    /** When the switches last changed (HTTP dates have whole seconds). */
    static volatile long switchesModified = System.currentTimeMillis() / 1000 * 1000;

    private GlueRoutes() {}

    /** Hands out new switches from now on. */
    public static void setSwitches(JSONObject json) {
        switches = json;
        switchesModified = Math.max(System.currentTimeMillis() / 1000 * 1000, switchesModified + 1000);
    }

    static void install() {
        // Config sync: a conditional GET; the switches come back unless the client has them already.
        StandInServer.route("config-server.example/nova/slot/getSrcPrio", request -> {
            String since = request.header("If-Modified-Since");
            if (since != null && httpDate().parse(since).getTime() >= switchesModified) {
                return new StandInServer.Reply(304, "application/json", new byte[0]);
            }
            JSONObject datas = new JSONObject().put("gSwitch", switches.toString());
            JSONObject body = new JSONObject()
                    .put("responseHeader", new JSONObject().put("status", 200))
                    .put("response", new JSONObject().put("datas", datas));
            StandInServer.Reply reply = StandInServer.Reply.json(body.toString());
            reply.headers.put("Last-Modified", httpDate().format(new Date(switchesModified)));
            return reply;
        });
        // Region check: a caller on this machine's loopback network counts as in the region.
        StandInServer.route("config-server.example/nova/ip/isChina", request -> StandInServer.Reply.json(
                new JSONObject().put("message", new JSONObject().put("code", 200))
                        .put("result", new JSONObject().put("isChina", request.remoteLoopback)).toString()));
        // Game downloads: /<pkg>/dl/<pkg>.apk is a package archive naming the package,
        // /<pkg>/landing/<pkg>.png its logo.
        StandInServer.route("download.gamehub.example/", request -> {
            String[] parts = request.path.split("/");
            if (parts.length != 4 || !parts[3].startsWith(parts[1] + ".")) {
                return new StandInServer.Reply(404, "text/plain", new byte[0]);
            }
            if ("dl".equals(parts[2]) && parts[3].endsWith(".apk")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(out)) {
                    zip.putNextEntry(new ZipEntry("package"));
                    zip.write(parts[1].getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                StandInServer.Reply apk = StandInServer.Reply.ranged("application/vnd.android.package-archive",
                        out.toByteArray(), request.header("Range"));
                // the downloader looks the length up by this spelling, and reads to the end of the stream
                apk.headers.put("Content-Length", String.valueOf(apk.body.length));
                apk.headers.put("Connection", "close");
                return apk;
            }
            if ("landing".equals(parts[2]) && parts[3].endsWith(".png")) {
                BufferedImage logo = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                int rgb = parts[1].hashCode() & 0xFFFFFF;
                for (int y = 0; y < 48; y++) {
                    for (int x = 0; x < 48; x++) {
                        logo.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(logo, "png", out);
                return new StandInServer.Reply(200, "image/png", out.toByteArray());
            }
            return new StandInServer.Reply(404, "text/plain", new byte[0]);
        });
    }

    private static SimpleDateFormat httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }
}
