/*
 * Shows FilterBean options as pill-shaped rows in the filter_item layout, with each label taken
 * from getProName. One option can be highlighted. pos holds its index, or -1 for none, and getView
 * gives that row a blue background and blue text while every other row turns gray.
 * setSelectedPosition sets the index without refreshing, so a notifyDataSetChanged call must
 * follow for the change to appear.
 */
package com.zalvitro.recruit.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.bean.FilterBean;

import java.util.List;

public class FilterAdapter extends BaseAdapter {
    private List<FilterBean> list;
    private Context context;
    int pos = -1;

    /**
     * The list must be non-null when constructed, because its size is logged.
     */
    public FilterAdapter(Context context, List<FilterBean> list) {
        this.list = list;
        this.context = context;
        Log.e("lht","---FilterAdapter---list:"+list.size());
    }

    /**
     * Replaces the list reference only, and the caller must refresh the view afterwards.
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        FilterAdapter.ViewHolder holder;
        if (view == null) {// 优化listView效果
            view = LayoutInflater.from(context).inflate(R.layout.filter_item, viewGroup, false);
        }
        // The tag holds the cached ViewHolder of a recycled row, so the lookups run once for each
        // inflated view.
        holder = (FilterAdapter.ViewHolder) view.getTag();
        if (null == holder) {
            holder = new FilterAdapter.ViewHolder();
            holder.rlType = view.findViewById(R.id.rl_type);
            holder.tvType = view.findViewById(R.id.tv_type);
            view.setTag(holder);
        }

        // With pos at 1, row 1 is blue and rows 0 and 2 are gray. Both branches run so that a
        // recycled row never keeps an old highlight.
        if (pos == i) {
            holder.rlType.setBackgroundResource(R.drawable.bt_filter_shape_blue);
            holder.tvType.setTextColor(context.getResources().getColor(R.color.font_tab_blue));
        }else {
            holder.rlType.setBackgroundResource(R.drawable.bt_filter_shape_gray);
            holder.tvType.setTextColor(context.getResources().getColor(R.color.font_select_model_black));
        }

        holder.tvType.setText(list.get(i).getProName());

        return view;
    }

    public void setSelectedPosition(int p) {
        pos = p;
    }

    class ViewHolder {
        private RelativeLayout rlType;
        private TextView tvType;
    }
}
