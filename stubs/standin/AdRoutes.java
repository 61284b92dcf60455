package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Stand-in for the TA (Tuia) ad exchange at adx.tuia.cn: the bid endpoint answers each bid
 * request with one bid per impression at the impression's own floor price, whose creative, notice,
 * click and landing URLs point back at this server (which keeps the tracking requests it gets).
 */
final class AdRoutes {
    static final String HOST = "adx.tuia.cn";

    private AdRoutes() {
    }

    static void install() {
        StandInServer.route(HOST + "/bid/tuia", AdRoutes::bid);
        StandInServer.route(HOST + "/standin/img/", request -> new StandInServer.Reply(200, "image/png", png()));
        StandInServer.route(HOST + "/standin/landing", request -> new StandInServer.Reply(200, "text/html; charset=utf-8",
                "<html><body>landing</body></html>".getBytes(StandardCharsets.UTF_8)));
        StandInServer.route(HOST + "/standin/track/", request -> new StandInServer.Reply(204, "text/plain", new byte[0]));
    }

    /** One seat with one bid per impression; a request without impressions gets no seat. */
    private static StandInServer.Reply bid(StandInServer.Request request) throws Exception {
        JSONObject bidRequest = new JSONObject(request.text());
        JSONArray imps = bidRequest.optJSONArray("imp");
        JSONObject response = new JSONObject().put("id", bidRequest.optString("id"));
        JSONArray seatBids = new JSONArray();
        if (imps != null && imps.length() > 0) {
            JSONArray bids = new JSONArray();
            for (int i = 0; i < imps.length(); i++) {
                JSONObject imp = imps.getJSONObject(i);
                String pid = imp.optString("pid");
                String base = "https://" + HOST + "/standin/";
                JSONObject adm = new JSONObject()
                        .put("icon_title", pid)
                        .put("imgurl", new JSONArray().put(base + "img/" + pid + ".png").toString());
                bids.put(new JSONObject()
                        .put("impid", imp.opt("id"))
                        .put("price", imp.optDouble("bidfloor", 0))
                        .put("durl", base + "landing?pid=" + pid)
                        .put("w", 600).put("h", 800)
                        .put("adm", adm.toString())
                        .put("nurl", new JSONArray().put(base + "track/win?pid=" + pid + "&price=%%PRICE%%"))
                        .put("curl", new JSONArray().put(base + "track/click?pid=" + pid
                                + "&dx=__DOWN_X__&dy=__DOWN_Y__&ux=__UP_X__&uy=__UP_Y__"
                                + "&s=__MS_EVENT_SEC__&ms=__MS_EVENT_MSEC__")));
            }
            seatBids.put(new JSONObject().put("bid", bids));
        }
        return StandInServer.Reply.json(response.put("seatbid", seatBids).toString());
    }

    /** A small solid placeholder creative. */
    private static byte[] png() throws Exception {
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 80; y++) {
                image.setRGB(x, y, 0xFF7043);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
