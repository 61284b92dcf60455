package cn.zenbedex.android.config.detect;

import android.annotation.TargetApi;
import android.hardware.display.DisplayManager;

/**
 * Keeps DeviceIdProvider.pendingDisplays in step with added and removed display ids, and does
 * nothing while the list is null.
 */
final class DisplayChangeListener implements DisplayManager.DisplayListener {


    @TargetApi(17)
    public DisplayChangeListener() {
    }


    @TargetApi(17)
    public void onDisplayAdded(int paramInt) {
        if (DeviceIdProvider.pendingDisplays != null) {
            DeviceIdProvider.pendingDisplays.add(Integer.valueOf(paramInt));
        }
    }


    public void onDisplayChanged(int paramInt) {
    }


    @TargetApi(17)
    public void onDisplayRemoved(int paramInt) {
        if (DeviceIdProvider.pendingDisplays != null) {
            // Integer.valueOf makes this remove by value; remove(int) would remove by index.
            DeviceIdProvider.pendingDisplays.remove(Integer.valueOf(paramInt));
        }
    }
}
