/*
 * Pulls the creative details out of a loaded Sigmob interstitial ad and turns them into a
 * RippedAd. It reads a chain of private SDK fields by reflection and hands the first material it
 * finds to SigRippedAdMapper. The chain stops with a null result as soon as one link is null. Any
 * reflection, cast or index failure is logged and also ends in null, so no exception leaves
 * getRippedAdInternal.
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

public class SigInterstitialAdRipper extends BaseAdRipper {

    public SigInterstitialAdRipper(Ssp.Pid pid) {
        super(pid);
    }

    @Override
    public RippedAd getRippedAdInternal(Object ad) {
        if (ad == null) {
            return null;
        }
        try {
            //Walks the SDK's private fields down to the ad's material list
            Field fa = ad.getClass().getDeclaredField("a");
            fa.setAccessible(true);
            Object a = fa.get(ad);
            if (a == null) {
                return null;
            }
            Field fy = a.getClass().getDeclaredField("y");
            fy.setAccessible(true);
            // If this map is null, the entrySet call throws a NullPointerException. That is caught
            // below, logged, and gives null.
            Map map = (Map) fy.get(a);
            WindAdAdapter adapter = null;
            //Keeps the last adapter in the map
            for (Iterator iter = map.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<String, WindAdAdapter> entry = (Map.Entry) iter.next();
                adapter = entry.getValue();
            }
            // An empty map leaves adapter null. With several entries, only the one reached last in
            // the map's iteration order is inspected, so for k1→A, k2→B the chain continues from
            // B.
            if (adapter == null) {
                return null;
            }
            Field fadapter = adapter.getClass().getDeclaredField("a");
            fadapter.setAccessible(true);
            Object c = fadapter.get(adapter);
            if (c == null) {
                return null;
            }
            Field fc = c.getClass().getDeclaredField("a");
            fc.setAccessible(true);
            Object request = fc.get(c);
            if (request == null) {
                return null;
            }
            Field fRequest = request.getClass().getDeclaredField("g");
            fRequest.setAccessible(true);
            Object response = fRequest.get(request);
            if (response == null) {
                return null;
            }
            Field fResponse = response.getClass().getDeclaredField("d");
            fResponse.setAccessible(true);
            Object body = fResponse.get(response);
            if (body == null) {
                return null;
            }
            Field fBody = body.getClass().getDeclaredField("materials");
            fBody.setAccessible(true);
            List<MaterialMeta> materialMetas = (List<MaterialMeta>) fBody.get(body);
            if (materialMetas == null) {
                return null;
            }
            // Only the first material is mapped. An empty list makes get(0) throw
            // IndexOutOfBoundsException, which the catch logs before null is returned.
            MaterialMeta materialMeta = materialMetas.get(0);
            return SigRippedAdMapper.toRippedAd(materialMeta);
        } catch (Exception e) {
            LogPrinter.e(e);
        }
        return null;
    }

}
