/*
 * Receives the SDK's playback callbacks for one full-screen video ad and forwards each one, tagged
 * with the holder's tid, to the loader's static report methods. Two flags record whether a show or
 * a bar click was already reported, so that repeats can be flagged.
 */
package com.milavia.module.gm;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.milavia.ad.sdk.internal.api.utils.LogPrinter;

import java.util.HashMap;

public class FullScreenVideoListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final FullScreenVideoLoader loader;
    public final FullScreenVideoEcpmAdWrapper holder;
    /**
     * False until the first onAdShow has been reported. Because it is passed as the repeated flag
     * before being set, the first show reports false and every later show reports true.
     */
    public boolean showed;
    /**
     * Follows the same pattern as showed, but for bar clicks.
     */
    public boolean barClicked;

    public FullScreenVideoListener(FullScreenVideoLoader loader, FullScreenVideoEcpmAdWrapper holder) {
        this.loader = loader;
        this.holder = holder;
    }

    @Override// 广告关闭
    public void onAdClose() {
        LogPrinter.d();
        FullScreenVideoLoader.reportAdClose(loader, holder, holder.tid);
    }

    @Override// 广告展示
    public void onAdShow() {
        LogPrinter.d();
        FullScreenVideoLoader.reportAdShow(loader, holder, showed, new String[]{holder.tid});
        showed = true;
    }

    @Override// 广告点击
    public void onAdVideoBarClick() {
        LogPrinter.d();
        FullScreenVideoLoader.reportAdClicked(loader, holder, barClicked, new String[]{holder.tid});
        barClicked = true;
    }

    @Override// 视频跳过
    public void onSkippedVideo() {
        LogPrinter.d();
        HashMap<String, Object> extra = new HashMap<>();
        // Skip and complete events carry the tid in a map, whereas show and click events pass it
        // in a one-element array.
        extra.put("tid", holder.tid);
        FullScreenVideoLoader.reportVideoSkip(loader, holder, extra);
    }

    @Override// 视频播放完成
    public void onVideoComplete() {
        LogPrinter.d();
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("tid", holder.tid);
        FullScreenVideoLoader.reportVideoComplete(loader, holder, extra);
    }
}
