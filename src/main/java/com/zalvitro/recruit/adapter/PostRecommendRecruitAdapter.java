/*
 * Binds job-seeker profiles to list rows: name, a verified badge, identity type, wanted position,
 * work age, trade, note, and home city with area. Rows are recycled with a ViewHolder in the view
 * tag. Each bind sets every cached view, so no value carries over from the item that used the row
 * before. setList replaces the data without notifying the widget, so the caller triggers the
 * redraw.
 */
package com.zalvitro.recruit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.bean.PostRecommendRecruitBean;

import java.util.List;

public class PostRecommendRecruitAdapter extends BaseAdapter {
    private Context context;
    private List<PostRecommendRecruitBean> list;
    int pos = -1;

    public PostRecommendRecruitAdapter(Context context, List<PostRecommendRecruitBean> list) {
        this.list = list;
        this.context = context;
        Log.e("lht", "---PostRecommendRecruitAdapter---list:" + list.size());
    }

    public void setList(List list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.post_recommend_recruit_item, parent, false);
        }

        // The holder is built once per inflated view and reused on later binds through the tag.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.tv_name);
            holder.haveRealName = convertView.findViewById(R.id.tv_have_real_name);
            holder.identityType = convertView.findViewById(R.id.tv_identity_type);
            holder.position = convertView.findViewById(R.id.tv_position);
            holder.workAge = convertView.findViewById(R.id.tv_work_age);
            holder.workGrade = convertView.findViewById(R.id.tv_work_grade);
            holder.desc = convertView.findViewById(R.id.tv_desc);
            holder.address = convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        }

        holder.name.setText(list.get(position).getLookName());
        // Any non-empty verification value shows the badge. Null or empty hides it, and GONE also
        // removes its space from the row.
        if (!TextUtils.isEmpty(list.get(position).getIsVerified())) {
            holder.haveRealName.setVisibility(View.VISIBLE);
        } else {
            holder.haveRealName.setVisibility(View.GONE);
        }
        holder.identityType.setText(list.get(position).getIdentityType());
        holder.position.setText(list.get(position).getJobName());
        holder.workAge.setText(list.get(position).getWorkAge());
        holder.workGrade.setText(list.get(position).getProName());
        holder.desc.setText(list.get(position).getNote());
        // City and area are joined with a middle dot, so "Hangzhou" and "Xihu" give
        // "Hangzhou·Xihu". A null part appears as the text "null", because string concatenation
        // prints null that way.
        holder.address.setText(list.get(position).getHomeCity() + "·" + list.get(position).getHomeArea());
        return convertView;
    }

    public void setP(int pos) {
        this.pos = pos;
    }

    /**
     * Caches the row's child views so getView looks them up only once per inflated row.
     */
    class ViewHolder {
        private TextView name;
        private TextView haveRealName;
        private TextView identityType;
        private TextView position;
        private TextView workAge;
        private TextView workGrade;
        private TextView desc;
        private TextView address;
    }
}
