/*
 * Handles a click that closes the fake entrance view. It removes the view from the container, then
 * fires the manager's no-parameter callback with code 4, if one is registered.
 */
package com.galvotor.proguard;

import android.view.View;
import android.widget.FrameLayout;

import com.quavavo.MoneyAdsManager;
import com.quavavo.listeners.OnViewClickListener;
import com.galvotor.common.tough.R;

public class FakeEntranceCloseListener  implements OnViewClickListener {

    public final FrameLayout container;

    public FakeEntranceCloseListener(FrameLayout container) {
        this.container = container;
    }

    @Override
    public void onClick(int entrance) {
        // If the view is already gone, the method returns before the callback, so repeated clicks
        // fire it at most once.
        View fakeEntrance = container.findViewById(R.id.fake_entrance);
        if (fakeEntrance == null) {
            return;
        }
        container.removeView(fakeEntrance);

        if (MoneyAdsManager.getInstance().getNoParamCallback() != null) {
            MoneyAdsManager.getInstance().getNoParamCallback().onCallback(4);
        }
    }

}
