/*
 * Draws the tasks of a single day, each with a title, a progress bar, a reward and an action
 * button whose label and click handler depend on the item's state and type. State 1 shows a
 * claimed item and state 0 lets the user claim the reward. Any other state offers a rewarded video
 * for type 1 or a button with no handler. Claiming writes straight into the task map in
 * GameDataStore.gameData, adds the reward to the account, refreshes the balance widgets on
 * GameDataStore.dailyTaskPage and then rebuilds the day list through its adapter. The video path
 * goes through RewardAdClickListener and RewardAdCallback, which advance the completed count
 * instead.
 */
package com.quavavo.fake.view.adapters;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quavavo.MoneyAdsManager;
import com.quavavo.fake.view.FakeDailyTaskPage;
import com.lorsalin.coin.sdk.LuckyCoinSdk;
import com.galvotor.common.tough.R;
import com.galvotor.proguard.AppUtils;
import com.galvotor.proguard.ItemData;
import com.galvotor.proguard.StrBuilder;
import com.galvotor.proguard.AppPrefs;
import com.galvotor.proguard.PlaceholderCallback;
import com.galvotor.proguard.GameDataStore;
import com.galvotor.proguard.InstallDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FakeDailyTaskItemAdapter extends RecyclerView.Adapter<FakeDailyTaskItemAdapter.MyViewHolder>{
    private static final String TAG = "TaskAdapter";
    
    

   
    /**
     * Package-visible so RewardAdCallback can read a row's day. The list order must match the
     * position suffix of the task map keys, because click handlers build those keys from adapter
     * positions.
     */
    ArrayList<ItemData> mDataset;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mTaskComplete;
        
        public TextView mTaskTitle;
        public ProgressBar mProgress;
        public TextView mProgressText;
        public TextView mTaskReward;
        public TextView mTaskButton;
        public FrameLayout mTaskState;

        public MyViewHolder(ViewGroup v) {
            super(v);
            mTaskComplete = v.findViewById(R.id.cur_task_complete);
            
            mTaskTitle = v.findViewById(R.id.day_task_item_title);
            mProgress = v.findViewById(R.id.amount_progress);
            mTaskReward = v.findViewById(R.id.task_reward);
            mTaskButton = v.findViewById(R.id.task_button);
            mProgressText = v.findViewById(R.id.text_progress);
            mTaskState = v.findViewById(R.id.task_state);
        }
    }

    public FakeDailyTaskItemAdapter(ArrayList<ItemData> myDataset){
        mDataset = myDataset;
        mDataset.size();
        
    }
    
   

    @NonNull
    @Override
    public FakeDailyTaskItemAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fake_day_task_item,parent,false);
        return new MyViewHolder(v);
    }

  

    @Override
    public void onBindViewHolder(@NonNull FakeDailyTaskItemAdapter.MyViewHolder holder, int position) {
        // task button and background color
        holder.mTaskButton.setOnClickListener(null);
        // State 1 means already claimed and 0 means claimable. The listener is cleared just above
        // because holders are recycled, and a row bound earlier as claimable or as a video task
        // would otherwise keep its old handler.
        if (mDataset.get(position).state == 1)
        // if finish task
        {
            holder.mTaskComplete.setImageResource(R.drawable.fake_day_task_item_complete);
            holder.mTaskButton.setText("已领取");
            holder.mTaskState.setBackgroundColor(Color.parseColor("#55FFFFFF"));
        }
        else if (mDataset.get(position).state == 0)
        // if can claim reward
        {
            holder.mTaskComplete.setImageResource(R.drawable.fake_day_task_item_complete);
            holder.mTaskButton.setText("领取");
            holder.mTaskButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // current task day
                    int day = mDataset.get(holder.getAdapterPosition()).day;
                    // Position is read from the holder at click time rather than captured at bind
                    // time. Together with day it forms the task map key, so day 2 at position 1
                    // gives "2_1".
                    int position = holder.getAdapterPosition();
                    LinkedHashMap<String, Map<String, Integer> > curTaskList = (LinkedHashMap<String, Map<String, Integer>>) ((HashMap) GameDataStore.gameData).get("task");
                    Map<String, Integer> currentTask = curTaskList.get(day+"_"+position);
                    // Marks the task as claimed, then unlocks the next task of the same day if its
                    // key exists; the last task of a day has no such key, so nothing is unlocked.
                    currentTask.put("state", 1);
                    if (curTaskList.containsKey(day+"_"+(position+1)))
                        curTaskList.get(day+"_"+(position+1)).put("locked", 0);
                    // get reward amount
                    int rewardAmount = currentTask.get("reward");

                    // update account
                    ((HashMap) GameDataStore.gameData).put("account", GameDataStore.getAccount()+rewardAmount);

                    // update balance
                    FakeDailyTaskPage dailyTaskPage = GameDataStore.dailyTaskPage;
                    // The balance widgets are updated only while the page is registered in
                    // GameDataStore, but the account is credited either way.
                    if (dailyTaskPage != null){
                        dailyTaskPage.currentAmount.setText(""+GameDataStore.getAccount());
                        // The progress value is the account divided by 10 with integer division,
                        // so 1000 fills the bar to 100 and 456 shows 45%.
                        dailyTaskPage.amountProgress.setProgress(GameDataStore.getAccount()/ 10);
                        dailyTaskPage.progressNumber.setText(GameDataStore.getAccount()/10+"%");
                        // At 1000 or more, the notice area replaces the wx and calendar areas.
                        // Below 1000 the wx area is shown and the calendar area is left as it was.
                        if (GameDataStore.getAccount()>=1000){
                            // show user level once the target amount is reached
                            dailyTaskPage.levelText.setText(StrBuilder.create("当前等级：").append(MoneyAdsManager.getInstance().getUserLevel()).append("级").toString());
                            dailyTaskPage.noticeArea.setVisibility(View.VISIBLE);
                            dailyTaskPage.wxArea.setVisibility(View.GONE);
                            dailyTaskPage.calendarArea.setVisibility(View.GONE);
                        }
                        else{
                            dailyTaskPage.wxArea.setVisibility(View.VISIBLE);
                            dailyTaskPage.noticeArea.setVisibility(View.GONE);
                        }
                        boolean readCalendar = ContextCompat.checkSelfPermission(AppUtils.getCurrentActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
                        boolean writeCalendar = ContextCompat.checkSelfPermission(AppUtils.getCurrentActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
                        // The dialog is considered only when a calendar permission is missing, the
                        // account is at least 200 and the stored calendarRequest value is 0 or
                        // less.
                        if (!readCalendar || !writeCalendar) {
                            int calendarRequest = AppPrefs.getInstance(AppUtils.appContext).getPrefs().getInt("calendarRequest",0);
                            if (GameDataStore.getAccount()>=200 && calendarRequest<=0){
                                // One dialog is created lazily and kept in GameDataStore.helper,
                                // so later claims show the same instance again.
                                if (GameDataStore.helper == null) {
                                    InstallDialog dialog = new InstallDialog(AppUtils.getCurrentActivity());
                                    dialog.listener = new PlaceholderCallback();
                                    GameDataStore.helper = dialog;
                                }
                                GameDataStore.helper.show();
                            }
                        }
                    }
                    // record data to sdk
                    HashMap<String, Object> data = new HashMap<>();
                    // The event payload carries the same day, position and reward that were used
                    // to update the task map.
                    data.put("day", day);
                    data.put("position", position);
                    data.put("reward", rewardAmount);
            
                    LuckyCoinSdk.getInstance().report("game_1000completeTask", data);
                    // Rebuilding the day list recreates this adapter with fresh data, which is how
                    // the claimed row redraws. reportGameData runs whether or not the page is
                    // registered.
                    if (dailyTaskPage != null)
                        dailyTaskPage.adapter.updateDataset();
                    GameDataStore.reportGameData();
                };
            });

        }

        else {
            holder.mTaskComplete.setImageResource(R.drawable.fake_day_task_item_not_complete);
            // Only type 1 tasks get a handler here; other unfinished types show their label with
            // no click action.
            if (mDataset.get(position).type == 1){
                holder.mTaskButton.setText("看广告");
                holder.mTaskButton.setOnClickListener(new RewardAdClickListener(this, holder));


            }
            else {
                holder.mTaskButton.setText("去完成");
            }
        }

        // Locking runs after the state branches so it overrides them: a locked row loses any
        // listener set above, whatever its state.
        if (mDataset.get(position).locked > 0){
            holder.mTaskButton.setBackgroundResource(R.drawable.bg_fake_task_button_locked);
            holder.mTaskButton.setOnClickListener(null);
        } else {
            holder.mTaskButton.setBackgroundResource(R.drawable.bg_fake_task_button_unlocked);
        }

        // Type 0 is the login task, and every other type is titled as watching total ads on this
        // page.
        if (mDataset.get(position).type == 0){
            // login
            holder.mTaskTitle.setText("登录APP");
        }
        else
            holder.mTaskTitle.setText(StrBuilder.create("在此页面看").append(mDataset.get(position).total).append("个广告").toString());

        // The percentage uses integer math, so 2 of 3 completed gives 200 / 3 = 66. total must be
        // non-zero, or the division throws.
        holder.mProgress.setProgress(mDataset.get(position).completed * 100 / mDataset.get(position).total);
        holder.mProgressText.setText(mDataset.get(position).completed + "/" + mDataset.get(position).total);
        holder.mTaskReward.setText(mDataset.get(position).reward + "元");
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
