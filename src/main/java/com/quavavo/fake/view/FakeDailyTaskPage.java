/*
 * Builds a panel that shows the stored account value as progress toward 1000, lists the stored
 * tasks, and picks which areas to show from that value and from the calendar permissions. All
 * setup happens in initView, which only the one-argument constructor calls. The close button is
 * passed to an optional listener as code 0. Values are read once at setup, so the panel does not
 * refresh if the stored account changes later.
 */
package com.quavavo.fake.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavavo.MoneyAdsManager;
import com.quavavo.MyDecoration;
import com.quavavo.fake.view.adapters.FakeDailyTaskAdapter;
import com.quavavo.listeners.OnViewClickListener;
import com.galvotor.common.tough.R;
import com.galvotor.proguard.AppUtils;
import com.galvotor.proguard.GameDataStore;
import com.galvotor.proguard.StrBuilder;

import java.util.ArrayList;

public class FakeDailyTaskPage extends LinearLayout implements View.OnClickListener {

    public FakeDailyTaskAdapter adapter;
    public TextView currentAmount;
    public TextView progressNumber;
    public ProgressBar amountProgress;
    public RecyclerView taskList;
    public TextView levelText;
    public RelativeLayout noticeArea;
    public RelativeLayout wxArea;
    public RelativeLayout calendarArea;


    /**
     * Receives 0 when the close button is tapped; while it is null, that tap does nothing.
     */
    public OnViewClickListener clickListener;

    public FakeDailyTaskPage(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Unlike the one-argument constructor, this does not call initView, so every view field stays
     * null until initView is called.
     */
    public FakeDailyTaskPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Run this once per instance: each call inflates the layout into this view again, which would
     * add a second copy of its children.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fake_detail, this, true);
        ImageView close = findViewById(R.id.fake_detail_close);
        close.setOnClickListener(this);
        currentAmount = findViewById(R.id.cur_amount);
        currentAmount.setText(GameDataStore.getAccount() + "");
        progressNumber = findViewById(R.id.progress_number);
        // Integer division turns the account into a percentage of 1000: 555 gives 55%, 1000 gives
        // 100%, and 1500 gives 150% in the text.
        progressNumber.setText(GameDataStore.getAccount() / 10 + "%");
        amountProgress = findViewById(R.id.amount_progress);
        amountProgress.setProgress(GameDataStore.getAccount() / 10);
        taskList = findViewById(R.id.fake_daily_task);
        taskList.setLayoutManager(new LinearLayoutManager(AppUtils.appContext));
        adapter = new FakeDailyTaskAdapter(GameDataStore.getTaskList());
        taskList.setAdapter(adapter);
        MyDecoration decoration = new MyDecoration();
        decoration.setColor(Color.parseColor("#f4d9be"));
        decoration.setDividerHeight(AppUtils.dpToPx(AppUtils.appContext, 1.0F));
        decoration.setMargin(AppUtils.dpToPx(AppUtils.appContext, 5.0F));
        // The divider is added only when the list has no decoration yet, so dividers are not
        // stacked on the same list.
        if (taskList.getItemDecorationCount() <= 0) {
            taskList.addItemDecoration(decoration);
        }

        levelText = findViewById(R.id.level);
        noticeArea = findViewById(R.id.notice_area);
        wxArea = findViewById(R.id.wx_area);
        calendarArea = findViewById(R.id.calendar_area);

        // At 1000 or more the level notice replaces the other two areas, and no later step shows
        // the calendar area again.
        if (GameDataStore.getAccount() >= 1000) {
            levelText.setText(StrBuilder.create("当前等级：").append(MoneyAdsManager.getInstance().getUserLevel()).append("级").toString());
            noticeArea.setVisibility(View.VISIBLE);
            wxArea.setVisibility(View.GONE);
            calendarArea.setVisibility(View.GONE);
        } else {
            // Below 1000 the calendar area keeps its layout visibility, and the permission check
            // below decides whether to hide it.
            wxArea.setVisibility(View.VISIBLE);
            noticeArea.setVisibility(View.GONE);
        }

        // Permissions are checked against the current activity, and the calendar area is hidden
        // only when both read and write are granted.
        boolean readCalendar = ContextCompat.checkSelfPermission(AppUtils.getCurrentActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
        boolean writeCalendar = ContextCompat.checkSelfPermission(AppUtils.getCurrentActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
        if (readCalendar && writeCalendar) {
            calendarArea.setVisibility(View.GONE);
        } else {
            // A tap only asks for the permissions and does not re-check them, so the area stays on
            // screen after a grant until a new page is built.
            ImageView calendarSwitch = findViewById(R.id.btn_calendar);
            calendarSwitch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    ArrayList<String> permissionList = new ArrayList<>();
                    permissionList.add(Manifest.permission.WRITE_CALENDAR);
                    permissionList.add(Manifest.permission.READ_CALENDAR);
                    MoneyAdsManager.getInstance().requestPermission(permissionList);
                }
            });
        }


    }

    @Override
    public void onClick(View v) {
        // The close button is the only view wired to this handler.
        if (v.getId() == R.id.fake_detail_close) {
            if (clickListener != null) {
                clickListener.onClick(0);
            }
        }
    }

    public void setOnViewClicked(OnViewClickListener listener) {
        clickListener = listener;
    }
}
