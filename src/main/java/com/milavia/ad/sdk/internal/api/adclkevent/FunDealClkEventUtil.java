package com.milavia.ad.sdk.internal.api.adclkevent;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameters of a click report from its touch events: each event goes through
 * generateClickParam; the press is kept, and the release gives the full click with the touched
 * view's screen bounds.
 */
public final class FunDealClkEventUtil {
    private static float downX, downY, downRawX, downRawY;
    private static long downTs;

    private FunDealClkEventUtil() {
    }

    public static synchronized Map<String, String> generateClickParam(String type, String caseType, MotionEvent event,
                                                                       Rect viewRect, String ext) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            downTs = System.currentTimeMillis();
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("caseType", caseType);
        map.put("actionDownX", String.valueOf(downX));
        map.put("actionDownY", String.valueOf(downY));
        map.put("actionDownRawX", String.valueOf(downRawX));
        map.put("actionDownRawY", String.valueOf(downRawY));
        map.put("actionDownTs", String.valueOf(downTs));
        map.put("actionUpX", String.valueOf(event.getX()));
        map.put("actionUpY", String.valueOf(event.getY()));
        map.put("actionUpRawX", String.valueOf(event.getRawX()));
        map.put("actionUpRawY", String.valueOf(event.getRawY()));
        map.put("actionUpTs", String.valueOf(System.currentTimeMillis()));
        map.put("pressure", String.valueOf(event.getPressure()));
        map.put("size", String.valueOf(event.getSize()));
        map.put("toolType", String.valueOf(event.getToolType(0)));
        map.put("deviceId", String.valueOf(event.getDeviceId()));
        map.put("source", String.valueOf(event.getSource()));
        map.put("viewOriginRawX", String.valueOf(viewRect.left));
        map.put("viewOriginRawY", String.valueOf(viewRect.top));
        map.put("viewWidth", String.valueOf(viewRect.width()));
        map.put("viewHeight", String.valueOf(viewRect.height()));
        Activity page = FunClkActivityLifecycleCallbacks.resumed.get();
        map.put("page", page == null ? "" : page.getClass().getName());
        map.put("ext", ext);
        return map;
    }
}
