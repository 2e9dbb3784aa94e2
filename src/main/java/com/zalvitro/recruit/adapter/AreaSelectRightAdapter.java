/*
 * Renders the names of AreaSelectBean.ChildrenBeanX.ChildrenBean entries, the innermost of the
 * three nested bean types, as work_type_select_item rows. The row at index pos is tinted blue and
 * all others black. setList and setSelectedPosition only store their argument, so a visible change
 * needs notifyDataSetChanged after them.
 */
package com.zalvitro.recruit.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.bean.AreaSelectBean;

import java.util.List;

public class AreaSelectRightAdapter extends BaseAdapter {
    /**
     * Index of the highlighted row; -1 matches no position, so no row is highlighted until setSelectedPosition is
     * called.
     */
    int pos = -1;

    private List<AreaSelectBean.ChildrenBeanX.ChildrenBean> list;
    private Context context;
    /**
     * A null list throws at once, because the log line reads its size.
     */
    public AreaSelectRightAdapter(Context context, List<AreaSelectBean.ChildrenBeanX.ChildrenBean> list) {
        this.list = list;
        this.context = context;
        Log.e("lht", "---AreaSelectRightAdapter---list:"+list.size());
    }

    public void setList(List list){
        this.list=list;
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
        // The index doubles as the item id, so ids shift whenever entries are added or removed
        // before a row.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
      ViewHolder holder = null;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.work_type_select_item, viewGroup, false);
        }

        holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.type = view.findViewById(R.id.tv_type);
            view.setTag(holder);
        }
        holder.type.setText(list.get(position).getName());

        // Both colours are set on every call; without the black branch a recycled view would keep
        // the blue of a row that was selected earlier.
        if(pos==position){
            holder.type.setTextColor(context.getResources().getColor(R.color.font_home_blue));
        }else{
            holder.type.setTextColor(context.getResources().getColor(R.color.font_home_black));
        }

        return view;
    }
    public void setSelectedPosition(int position){
        pos=position;
    }
    class ViewHolder {
        private TextView type;
    }
}
