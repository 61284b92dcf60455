/* Stand-in for the Sigmob ad SDK, which is not served: only the members the app calls. */
package com.sigmob.windad.base;

import com.sigmob.sdk.common.models.sigdsp.pb.MaterialMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The network adapter that served a loaded ad. It holds the ad's bid response down to its
 * creatives (materials), where the app's rippers read them.
 */
public class WindAdAdapter {
    private final Core a;
    private final Core b;

    public WindAdAdapter(MaterialMeta material) {
        a = new Core(material);
        b = a;
    }

    /** The adapters of a loaded ad, by network. */
    public static Map<String, WindAdAdapter> of(MaterialMeta material) {
        Map<String, WindAdAdapter> map = new HashMap<>();
        map.put("sigmob", new WindAdAdapter(material));
        return map;
    }

    /** Holds the ad's loader: its adapters by network. */
    public static class Loader {
        private final Map<String, WindAdAdapter> y;

        public Loader(MaterialMeta material) {
            y = of(material);
        }
    }

    static class Core {
        private final Request a;

        Core(MaterialMeta material) {
            a = new Request(material);
        }
    }

    static class Request {
        private final Response g;
        private final Response e;

        Request(MaterialMeta material) {
            g = new Response(material);
            e = g;
        }
    }

    static class ResponseBase {
        Body c;
    }

    static class Response extends ResponseBase {
        private final Body d;

        Response(MaterialMeta material) {
            d = new Body(material);
            c = new Body(null);
            c.d = d;
        }
    }

    static class Body {
        private final List<MaterialMeta> materials = new ArrayList<>();
        Body d;

        Body(MaterialMeta material) {
            if (material != null) {
                materials.add(material);
            }
        }
    }
}
