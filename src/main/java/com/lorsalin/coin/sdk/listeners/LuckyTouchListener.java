/*
 * Reports a real touch on a view as a click through LuckyCoinSdk.reportClick. A static check picks
 * one path for the whole process: when FunDealClkEventUtil can be loaded, it builds a string map
 * of the click; otherwise the listener fills its own ClickParam from the DOWN and UP events.
 * Reporting happens only on ACTION_UP.
 */
package com.lorsalin.coin.sdk.listeners;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.milavia.ad.sdk.internal.api.adclkevent.FunDealClkEventUtil;
import com.lorsalin.coin.sdk.LuckyCoinSdk;
import com.lorsalin.coin.sdk.entity.ClickParam;

import java.util.Map;

//Touch监听器，给View添加此监听器，及可统计所有的点击
public class LuckyTouchListener implements View.OnTouchListener {

    /**
     * Set to false in the static block if the class lookup fails, so handleMediationClick runs
     * only when that class exists.
     */
    private static boolean useMediationMethod = true;

    static {
        try {
            Class.forName("com.milavia.ad.sdk.internal.api.adclkevent.FunDealClkEventUtil");
        } catch (ClassNotFoundException e) {
            useMediationMethod = false;
        }
    }

    private String type;
    private String caseType;
    private ClickParam clickParam = null;
    /**
     * Screen-space bounds of the view; empty until the first UP, then replaced on each UP.
     */
    private Rect rect = new Rect();

    public LuckyTouchListener(String type, String caseType) {
        this.type = type;
        this.caseType = caseType;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Any Exception from either path is dropped so reporting can't break the host view's touch
        // handling.
        try {
            if (useMediationMethod) {
                handleMediationClick(view, motionEvent);
            } else {
                handleInnerClick(view, motionEvent);
            }
        } catch (Exception ignored) {
        }

        // Returning false leaves the event unconsumed, so the view's own press and click handling
        // still runs.
        return false;
    }

    private void handleInnerClick(View view, MotionEvent motionEvent) {
        // getAction is compared unmasked, so only single-pointer DOWN and UP match; MOVE, CANCEL
        // and pointer actions are ignored. Each DOWN starts a fresh ClickParam, and UP relies on
        // one already existing.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            clickParam = new ClickParam();
            clickParam.type = type;
            clickParam.caseType = caseType;

            clickParam.actionDownX = motionEvent.getX();
            clickParam.actionDownY = motionEvent.getY();
            clickParam.actionDownRawX = motionEvent.getRawX();
            clickParam.actionDownRawY = motionEvent.getRawY();
            clickParam.actionDownTs = System.currentTimeMillis();

        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

            clickParam.actionUpX = motionEvent.getX();
            clickParam.actionUpY = motionEvent.getY();
            clickParam.actionUpRawX = motionEvent.getRawX();
            clickParam.actionUpRawY = motionEvent.getRawY();
            clickParam.actionUpTs = System.currentTimeMillis();

            clickParam.pressure = motionEvent.getPressure();
            clickParam.size = motionEvent.getSize();
            clickParam.toolType = motionEvent.getToolType(0);
            clickParam.deviceId = motionEvent.getDeviceId();
            clickParam.source = motionEvent.getSource();

            int[] location = new int[2];
            // Screen origin plus width and height give the view's box in the same coordinates as
            // the raw touch values.
            view.getLocationOnScreen(location);
            clickParam.viewOriginRawX = location[0];
            clickParam.viewOriginRawY = location[1];
            clickParam.viewWidth = view.getWidth();
            clickParam.viewHeight = view.getHeight();

            LuckyCoinSdk.getInstance().reportClick(clickParam, null);
        }
    }

    private void handleMediationClick(View view, MotionEvent motionEvent) {
        FunDealClkEventUtil.generateClickParam(type, caseType, motionEvent, rect, "");

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            int[] location = new int[2];

            view.getLocationOnScreen(location);
            int touchViewLeft = location[0];
            int touchViewTop = location[1];
            int touchViewRight = location[0] + view.getWidth();
            int touchViewBottom = location[1] + view.getHeight();
            // Example: a 300x50 view at screen origin (100, 200) gives Rect(100, 200, 400, 250).
            rect = new Rect(touchViewLeft, touchViewTop, touchViewRight, touchViewBottom);

            Map<String, String> paramsMap = FunDealClkEventUtil.generateClickParam(type, caseType, motionEvent, rect, "");
            LuckyCoinSdk.getInstance().reportClick(paramsMap, null);
        }
    }
}
