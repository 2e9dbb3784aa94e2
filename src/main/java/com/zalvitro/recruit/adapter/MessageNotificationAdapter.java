/*
 * Binds MessageNotificationBean messages to rows showing the title, the content and the creation
 * time, with an optional checkbox column. The isCheck flag, switched by setCheck, shows or hides
 * the check area on every row. An item's isSelect value of 1 shows the blue check image, and any
 * other value shows the gray one. Tapping a check image reports the row position to the
 * IClickListener set through setiClickListener. The caller reads and updates items through getData
 * and then refreshes the list.
 */
package com.zalvitro.recruit.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.bean.MessageNotificationBean;

import java.util.List;

public class MessageNotificationAdapter extends BaseAdapter {
    private List<MessageNotificationBean> list;
    private Context context;
    int pos = -1;
    private IClickListener iClickListener;
    private boolean isCheck = false;

    /**
     * The list must be non-null here, because its size is logged.
     */
    public MessageNotificationAdapter(Context context, List<MessageNotificationBean> list) {
        this.list = list;
        this.context = context;
        Log.e("lht", "---MessageNotificationAdapter---list:" + list.size());
    }

    /**
     * Swaps the list reference without notifying the view, so a notifyDataSetChanged call must
     * follow.
     */
    public void setList(List list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.message_notification_item, viewGroup, false);
        }
        // A recycled row carries its ViewHolder in its tag, so the findViewById calls run only
        // once for each inflated row.
        holder = (ViewHolder) view.getTag();
        if (null == holder) {
            holder = new ViewHolder();
            holder.rlCheckBox = view.findViewById(R.id.rl_check_box);
            holder.checkImg = view.findViewById(R.id.check_img);
            holder.title = view.findViewById(R.id.tv_title);
            holder.desc = view.findViewById(R.id.tv_desc);
            holder.time = view.findViewById(R.id.tv_time);
            view.setTag(holder);
        }
        // Both branches set the visibility because a recycled row may still hold the check-area
        // state of its earlier position.
        if (isCheck) {
            holder.rlCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.rlCheckBox.setVisibility(View.GONE);
        }
        if (list.get(position).getIsSelect() == 1) {
            holder.checkImg.setImageResource(R.mipmap.check_blue);
        } else {
            holder.checkImg.setImageResource(R.mipmap.check_gray);
        }

        // A fresh listener is bound on each bind so that it captures this row's current position.
        // setiClickListener must be called before any tap.
        holder.checkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iClickListener.clickCheck(position);
            }
        });
        holder.title.setText(list.get(position).getTitle());
        holder.desc.setText(list.get(position).getCentent());
        holder.time.setText(list.get(position).getCreateTime());

        return view;
    }

    public void setP(int p) {
        pos = p;
    }

    class ViewHolder {
        private RelativeLayout rlCheckBox;// 多选框区域
        private ImageView checkImg;
        private TextView title;
        private TextView desc;
        private TextView time;
    }

    /**
     * Refreshes at once so every visible row shows or hides its check area.
     */
    public void setCheck(Boolean isCheck) {
        this.isCheck = isCheck;
        notifyDataSetChanged();
    }

    public interface IClickListener{
        void clickCheck(int position);
    }

    public void setiClickListener(IClickListener iClickListener){
        this.iClickListener = iClickListener;
    }

    /**
     * Returns the adapter's own list, so isSelect changes made through it show after the next
     * notifyDataSetChanged.
     */
    public List<MessageNotificationBean> getData(){
        return list;
    }
}
