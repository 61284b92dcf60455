package com.quavavo.apk.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvotor.common.tough.R;
import com.galvotor.proguard.ApkDownloadManager;
import com.galvotor.proguard.DownloadItem;
import com.galvotor.proguard.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows one row per DownloadItem. The row's action depends on the item's status field.
 */
public class DLApkItemAdapter extends RecyclerView.Adapter<DLApkItemAdapter.MyViewHolder> {

    private static final String TAG = "DLApkItemAdapter";
    /**
     * Held by reference, not copied. If the caller changes this list, it must notify the adapter
     * before the next bind.
     */
    private ArrayList<DownloadItem> mDataset;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIcon;
        public TextView mName;
        public ProgressBar mProgress;
        public TextView mDesc;
        public TextView mReward;
        public TextView mTextProgress;
        DownloadItem item;

        /**
         * Takes a ViewGroup rather than a View because onCreateViewHolder casts the inflated
         * dl_item_info root to one.
         */
        public MyViewHolder(ViewGroup v) {
            super(v);
            mIcon = v.findViewById(R.id.item_icon);
            mName = v.findViewById(R.id.item_name);
            mProgress = v.findViewById(R.id.item_progress);
            mDesc = v.findViewById(R.id.item_desc);
            mReward = v.findViewById(R.id.item_reward);
            mTextProgress = v.findViewById(R.id.text_progress);
        }

        /** Whether this row is on screen and still bound to the item. */
        boolean shows(DownloadItem item) {
            return getAdapterPosition() != RecyclerView.NO_POSITION && this.item == item;
        }
    }

    public DLApkItemAdapter(ArrayList<DownloadItem> myDataset) {
        mDataset = myDataset;
    }

    @Override
    public DLApkItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot is required: RecyclerView attaches the row itself and
        // throws if it is already attached.
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dl_item_info, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DownloadItem item = mDataset.get(position);
        holder.item = item;
        String driverName = item.name;
        holder.mName.setText(driverName);
        String reward = item.reward;
        // The reward is hidden when it is empty or when the app is already installed. Otherwise it
        // is made visible again, so a recycled row that went GONE shows it.
        if (!TextUtils.isEmpty(reward) && !AppUtils.isAppInstalled(item.packageName)) {
            holder.mReward.setText(reward);
            holder.mReward.setVisibility(View.VISIBLE);
        } else {
            holder.mReward.setVisibility(View.GONE);
        }

        String desc = item.desc;
        holder.mDesc.setText(desc);
        String iconUrl = item.iconUrl;
        // Picasso loads the icon asynchronously into a recycled ImageView. A new load on the same
        // target replaces the old one.
        Picasso.get().load(iconUrl).into(holder.mIcon);

        // -2: needs download, -1: ready to install, 1: ready to play
        if (item.status == -2) {
            // A download already running for this key is joined again here, so a rebound row keeps
            // showing live progress without a click.
            if (ApkDownloadManager.getInstance().downloadingKeys.contains(item.url)) {
                holder.mTextProgress.setBackground(null);
                holder.mTextProgress.setText("下载中...");
                holder.mTextProgress.setOnClickListener(null);
                // Progress goes to this holder only while it is still bound to this item, as after a
                // click; at 100 or above, startOrInstall runs each time the callback reports it.
                ApkDownloadManager.getInstance().download(item,
                        new DownloadProgressListener(new DownloadClickListener(this, item, holder)));

            } else {
                holder.mProgress.setProgress(0);
                holder.mTextProgress.setText("点击下载");
                // The unused adapter argument is passed only to match DownloadClickListener's
                // constructor.
                holder.mTextProgress.setOnClickListener(new DownloadClickListener(this,item,holder));
            }

        } else if (item.status == -1) {
            holder.mTextProgress.setText("安装试玩");
            holder.mTextProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApkDownloadManager.getInstance().startOrInstall(item);
                }
            });
        } else if (item.status == 1) {
            holder.mTextProgress.setText("试玩游戏");
            holder.mTextProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApkDownloadManager.getInstance().startOrInstall(item);
                }
            });
        }

    }
}
