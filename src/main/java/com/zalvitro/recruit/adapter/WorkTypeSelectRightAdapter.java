/*
 * Supplies the rows of a list of PublishWorkTypeBean.ZlJobTypesBean entries, each row showing the
 * job name in one text view. The row at the stored selected position is drawn blue and every other
 * row black. setList and setSelectedPosition only store values, so the list shows a change only
 * once getView runs again.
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
import com.zalvitro.recruit.bean.PublishWorkTypeBean;

import java.util.List;

public class WorkTypeSelectRightAdapter extends BaseAdapter {

    private List<PublishWorkTypeBean.ZlJobTypesBean> list;
    private Context context;
    /**
     * Starts at -1 so that no row is highlighted until a selection is set, since positions begin
     * at 0.
     */
    int pos = -1;

    public WorkTypeSelectRightAdapter(Context context, List<PublishWorkTypeBean.ZlJobTypesBean> list) {

        this.list = list;
        this.context = context;
        // A null list throws here at size(), so the null check in getCount only covers a later
        // setList(null).
        Log.e("lht", "---WorkTypeSelectRightAdapter---list:" + list.size());
    }

    /**
     * Takes a raw List, so its elements must be ZlJobTypesBean or getView fails when it calls
     * getJobName.
     */
    public void setList(List list) {
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.work_type_select_item, parent, false);
        }
        // Reads the tag for both new and recycled views, so a holder is built only once per
        // inflated row.
        holder  = (ViewHolder) convertView.getTag();
        if (holder == null){
            holder = new ViewHolder();
            holder.type = convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        }

        holder.type.setText(list.get(position).getJobName());

        // With pos 0, only the first row is blue; setting a color on every call stops a recycled
        // row keeping an old highlight.
        if (pos == position){
            holder.type.setTextColor(context.getResources().getColor(R.color.font_home_blue));
        }else{
            holder.type.setTextColor(context.getResources().getColor(R.color.font_home_black));
        }
        return convertView;
    }

    public void setSelectedPosition(int pos){
        this.pos = pos;
    }

    class ViewHolder{
        private TextView type;
    }
}
