/*
 * Shows a choice screen with a close button and two options, passing each tap to an optional
 * listener as a day count: 0 for close, 3 or 7 for the options. Only the one-argument constructor
 * inflates the layout and wires the clicks. It also shows a name read once from app preferences.
 */
package com.quavavo.fake.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavavo.listeners.OnViewClickListener;
import com.lorsalin.coin.sdk.LuckyCoinSdk;
import com.galvotor.common.tough.R;
import com.galvotor.proguard.AppPrefs;
import com.galvotor.proguard.AppUtils;

import java.util.HashMap;

public class FakeEntranceView extends LinearLayout implements View.OnClickListener {

    public OnViewClickListener clickListener;

    public FakeEntranceView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * This constructor skips initView, so nothing is inflated and no click is wired.
     */
    public FakeEntranceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fake_entrance, this, true);
        ImageView close = findViewById(R.id.entrance_close);
        close.setOnClickListener(this);
        TextView textView = findViewById(R.id.btn_chosen3);
        textView.setOnClickListener(this);
        TextView sevenDay = findViewById(R.id.btn_chosen7);
        sevenDay.setOnClickListener(this);

        TextView wxName = findViewById(R.id.wx_name);
        // If the key is absent, the default is an empty string.
        wxName.setText(AppPrefs.getInstance(AppUtils.appContext).getPrefs().getString("key_wx_name", ""));
    }

    @Override
    public void onClick(View v) {
        // Close is the only tap that reports an event, with day -1, and the report is sent even
        // when no listener is set.
        if (v.getId() == R.id.entrance_close) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("day", -1);
            LuckyCoinSdk.getInstance().report("game_1000ChooseType", param);
            if (clickListener != null) {
                clickListener.onClick(0);
            }
        } else if (v.getId() == R.id.btn_chosen3) {
            if (clickListener != null) {
                clickListener.onClick(3);
            }
        } else if (v.getId() == R.id.btn_chosen7) {
            if (clickListener != null) {
                clickListener.onClick(7);
            }
        }

    }

    /**
     * Replaces any earlier listener; passing null makes the taps do nothing beyond the close
     * report.
     */
    public void setOnViewClicked(OnViewClickListener listener) {
        clickListener = listener;
    }
}
