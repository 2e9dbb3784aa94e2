package com.zalvitro.recruit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.bean.VideoBean;
import com.zalvitro.recruit.inter.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videocontroller.component.PrepareView;

/**
 * 技能培训视频列表适配器（ListView）。
 * Each row has a player container holding a PrepareView (cover, play icon); a tap on the
 * container is passed to the OnItemChildClickListener with the row's position, and the activity
 * then moves its shared VideoView into that container.
 */
public class VideoListViewAdapter extends BaseAdapter {
    private Context context;
    private List<VideoBean> list;
    private OnItemChildClickListener mOnItemChildClickListener;
    /**
     * Every row view made so far; ListView recycles them, so this stays as small as the screen.
     */
    private List<View> itemViews = new ArrayList<>();

    public VideoListViewAdapter(Context context, List<VideoBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List list) {
        this.list = list;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.skill_train_video_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            itemViews.add(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VideoBean bean = list.get(position);
        holder.mPosition = position;
        holder.mTitle.setText(bean.getTitle());
        holder.mNum.setText((TextUtils.isEmpty(bean.getCumulativeNumber()) ? "0" : bean.getCumulativeNumber()) + "人观看");
        // 封面图：没有封面时清掉复用行的旧图
        if (!TextUtils.isEmpty(bean.getThumb())) {
            Glide.with(context).load(bean.getThumb()).into(holder.mThumb);
        } else {
            Glide.with(context).clear(holder.mThumb);
            holder.mThumb.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * 返回当前显示 position 这一行的 View（其 tag 为 ViewHolder），找不到时返回 null。
     * A row on screen is preferred to a recycled one that still carries the same position.
     */
    public View getItemView(int position) {
        View found = null;
        for (View view : itemViews) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder.mPosition != position) {
                continue;
            }
            if (view.getParent() != null) {
                return view;
            }
            if (found == null) {
                found = view;
            }
        }
        return found;
    }

    public class ViewHolder implements View.OnClickListener {
        public int mPosition = -1;
        public FrameLayout mPlayerContainer;
        public PrepareView mPrepareView;
        public ImageView mThumb;
        public TextView mTitle;
        public TextView mNum;

        ViewHolder(View itemView) {
            mPlayerContainer = itemView.findViewById(R.id.player_container);
            mPrepareView = itemView.findViewById(R.id.prepare_view);
            // 封面在 PrepareView 自带的布局里
            mThumb = mPrepareView.findViewById(R.id.thumb);
            mTitle = itemView.findViewById(R.id.tv_title);
            mNum = itemView.findViewById(R.id.tv_num);
            mPlayerContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemChildClickListener != null && mPosition != -1) {
                mOnItemChildClickListener.onItemChildClick(mPosition);
            }
        }
    }
}
