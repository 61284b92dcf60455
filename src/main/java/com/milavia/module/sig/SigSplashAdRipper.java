/*
 * Extracts creative details from a loaded Sigmob splash ad and passes the first material to
 * SigRippedAdMapper. The path differs from the interstitial and reward rippers. The adapter map
 * sits directly on the ad. The adapter is followed through field b and the request through e, the
 * body is found on the response's superclass, and one extra item object sits between the body and
 * the materials list. A null link or any caught, logged exception makes getRippedAdInternal return
 * null.
 */
package com.milavia.module.sig;

import com.milavia.ad.sdk.internal.api.config.Ssp;
import com.milavia.ad.sdk.internal.api.ripper.BaseAdRipper;
import com.milavia.ad.sdk.internal.api.ripper.RippedAd;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;
import com.sigmob.sdk.common.models.sigdsp.pb.MaterialMeta;
import com.sigmob.windad.base.WindAdAdapter;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SigSplashAdRipper extends BaseAdRipper {

    public SigSplashAdRipper(Ssp.Pid pid) {
        super(pid);
    }

    @Override
    public RippedAd getRippedAdInternal(Object ad) {
        if (ad == null) {
            return null;
        }
        try {
            //Walks the SDK's private fields down to the ad's material list
            Field fA = ad.getClass().getDeclaredField("f");
            fA.setAccessible(true);
            // A null map throws a NullPointerException at entrySet. That is caught, logged, and
            // gives null.
            Map map = (Map) fA.get(ad);
            WindAdAdapter adapter = null;
            //Keeps the last adapter in the map
            for (Iterator iter = map.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<String, WindAdAdapter> entry = (Map.Entry) iter.next();
                adapter = entry.getValue();
            }
            // An empty map ends here with null. Otherwise only the adapter reached last in
            // iteration order is used.
            if (adapter == null) {
                return null;
            }
            Field fb = adapter.getClass().getDeclaredField("b");
            fb.setAccessible(true);
            Object c = fb.get(adapter);
            if (c == null) {
                return null;
            }
            Field fc = c.getClass().getDeclaredField("a");
            fc.setAccessible(true);
            Object request = fc.get(c);
            if (request == null) {
                return null;
            }
            Field fRequest = request.getClass().getDeclaredField("e");
            fRequest.setAccessible(true);
            Object response = fRequest.get(request);
            if (response == null) {
                return null;
            }
            // getDeclaredField does not search inherited fields, so the lookup is made on the
            // response's direct superclass. A field declared any higher up would not be found, and
            // the lookup would throw.
            Field fResponse = response.getClass().getSuperclass().getDeclaredField("c");
            fResponse.setAccessible(true);
            Object body = fResponse.get(response);
            if (body == null) {
                return null;
            }
            // This is the extra hop that the other two rippers lack: the body holds an item
            // object, and the materials list lives on that item.
            Field fBody = body.getClass().getDeclaredField("d");
            fBody.setAccessible(true);
            Object item = fBody.get(body);
            if (item == null) {
                return null;
            }
            Field fItem = item.getClass().getDeclaredField("materials");
            fItem.setAccessible(true);
            List<MaterialMeta> materialMetas = (List<MaterialMeta>) fItem.get(item);
            if (materialMetas == null) {
                return null;
            }
            // An empty list makes get(0) throw, which the catch logs before null is returned.
            // Later materials are ignored.
            MaterialMeta materialMeta = materialMetas.get(0);
            return SigRippedAdMapper.toRippedAd(materialMeta);
        } catch (Exception e) {
            LogPrinter.e(e);
        }
        return null;
    }

}
