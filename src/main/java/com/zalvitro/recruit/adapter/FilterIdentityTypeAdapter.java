/*
 * Shows PublishIdentityTypeBean identity types as selectable pills, reusing the filter_item
 * layout, with each label taken from getIdentityType. The highlighted row is the one whose index
 * equals pos. pos starts at -1, so at first no row is highlighted. setSelectedPosition logs and
 * stores the new index but does not refresh the list. getView applies the index on the next
 * rebind, giving the matching row blue and every other row gray.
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
import com.zalvitro.recruit.bean.PublishIdentityTypeBean;
import com.zalvitro.recruit.utils.LogUtils;

import java.util.List;

public class FilterIdentityTypeAdapter extends BaseAdapter {
    private List<PublishIdentityTypeBean> list;
    private Context context;
    int pos = -1;

    /**
     * The list must be non-null here, because its size is logged right away.
     */
    public FilterIdentityTypeAdapter(Context context, List<PublishIdentityTypeBean> list) {
        this.list = list;
        this.context = context;
        Log.e("lht","---FilterIdentityTypeAdapter---list:"+list.size());
    }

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
        FilterIdentityTypeAdapter.ViewHolder holder;
        if (view == null) {// 优化listView效果
            view = LayoutInflater.from(context).inflate(R.layout.filter_item, viewGroup, false);
        }
        // A recycled row returns its cached ViewHolder from the tag, so the views are looked up
        // only once for each inflated row.
        holder = (FilterIdentityTypeAdapter.ViewHolder) view.getTag();
        if (null == holder) {
            holder = new FilterIdentityTypeAdapter.ViewHolder();
            holder.rlType = view.findViewById(R.id.rl_type);
            holder.tvType = view.findViewById(R.id.tv_type);
            view.setTag(holder);
        }

        LogUtils.d("------","-------loadRecruitType--------p:"+i);

        // Every row is set to either blue or gray on each bind, so a recycled row drops any
        // highlight left from its earlier index.
        if (pos == i) {
            holder.rlType.setBackgroundResource(R.drawable.bt_filter_shape_blue);
            holder.tvType.setTextColor(context.getResources().getColor(R.color.font_tab_blue));
        }else {
            holder.rlType.setBackgroundResource(R.drawable.bt_filter_shape_gray);
            holder.tvType.setTextColor(context.getResources().getColor(R.color.font_select_model_black));
        }

        holder.tvType.setText(list.get(i).getIdentityType());

        return view;
    }

    /**
     * The index is stored as it is. A value outside 0 to count-1, such as -1, leaves no row
     * highlighted after the next refresh.
     */
    public void setSelectedPosition(int p) {
        LogUtils.d("------","-------loadRecruitType--------i:"+p);
        pos = p;
    }

    class ViewHolder {
        private RelativeLayout rlType;// 身份类型背景区域
        private TextView tvType;//身份类型内容
    }
}
