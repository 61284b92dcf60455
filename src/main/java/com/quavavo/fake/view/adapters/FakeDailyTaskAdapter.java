/*
 * Shows one row per day of tasks, and each row holds its own nested list whose items are drawn by
 * FakeDailyTaskItemAdapter. Binding a day builds a fresh item adapter over that day's items and
 * keeps it in a field, so updateDailyTask reaches only the adapter of the row bound most recently.
 * updateDataset swaps in the list returned by GameDataStore.getTaskList and redraws every row,
 * which in turn rebuilds each nested adapter.
 */
package com.quavavo.fake.view.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavavo.MyDecoration;
import com.galvotor.common.tough.R;
import com.galvotor.proguard.AppUtils;
import com.galvotor.proguard.ItemPage;
import com.galvotor.proguard.StrBuilder;
import com.galvotor.proguard.GameDataStore;

import java.util.ArrayList;

public class FakeDailyTaskAdapter extends RecyclerView.Adapter<FakeDailyTaskAdapter.MyViewHolder>{
    private static final String TAG = "TaskAdapter";
    

    private ArrayList<ItemPage> mDataset;

    /**
     * Overwritten on every bind, so it refers to the last row RecyclerView bound, not necessarily
     * the row on screen; it is null until the first bind.
     */
    private FakeDailyTaskItemAdapter mFakeDailyTaskItemAdapter;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mDay;        
        public RecyclerView mTasks;
        public ImageView mLock;

        public MyViewHolder(ViewGroup v) {
            super(v);
            mDay = v.findViewById(R.id.day);
            mTasks = v.findViewById(R.id.day_task_detail);
            mLock = v.findViewById(R.id.daily_task_lock);
        }
    }

    public FakeDailyTaskAdapter(ArrayList<ItemPage> myDataset){
        mDataset = myDataset;
    }

    @NonNull
    @Override
    public FakeDailyTaskAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fake_task_task_item,parent,false);
        return new MyViewHolder(v);
    }

  

    @Override
    public void onBindViewHolder(@NonNull FakeDailyTaskAdapter.MyViewHolder holder, int position) {
        // The row label wraps the day number from count in the prefix and suffix text, so count 3
        // labels the row as day 3.
        holder.mDay.setText(StrBuilder.create("第").append(mDataset.get(position).count).append("天").toString());
        // if day not reached
        if (mDataset.get(position).hasMore) {
            // The lock image is set on every bind. The other branch uses INVISIBLE rather than
            // GONE, so the icon's space is kept and the label does not shift between locked and
            // unlocked rows.
            holder.mLock.setImageResource(R.drawable.fake_daily_task_lock);
            holder.mLock.setVisibility(View.VISIBLE);
        } else
            holder.mLock.setVisibility(View.INVISIBLE);

        holder.mTasks.setLayoutManager(new LinearLayoutManager(AppUtils.appContext));
        mFakeDailyTaskItemAdapter = new FakeDailyTaskItemAdapter(mDataset.get(position).items);
        holder.mTasks.setAdapter(mFakeDailyTaskItemAdapter);

        MyDecoration decoration = new MyDecoration();
        decoration.setColor(Color.parseColor("#f4d9be"));
        decoration.setDividerHeight(AppUtils.dpToPx(AppUtils.appContext, 1.0F));
        decoration.setMargin(AppUtils.dpToPx(AppUtils.appContext, 5.0F));
        // Recycled holders keep their decorations, so adding one only when none exists stops
        // dividers from stacking up on each rebind. When a decoration is already there, the one
        // built above is dropped.
        if (holder.mTasks.getItemDecorationCount() == 0)
            holder.mTasks.addItemDecoration(decoration);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * position indexes the items of the last bound day's nested list, not this adapter's rows.
     */
    public void updateDailyTask(int position) {
        mFakeDailyTaskItemAdapter.notifyItemChanged(position);
    }


    /**
     * Replaces the backing list rather than editing it, so GameDataStore must already hold the new
     * data; notifyDataSetChanged then rebinds every day row.
     */
    public void updateDataset() {
        mDataset = GameDataStore.getTaskList();
        notifyDataSetChanged();
    }

}
