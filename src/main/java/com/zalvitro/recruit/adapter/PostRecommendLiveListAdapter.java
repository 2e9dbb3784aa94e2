/*
 * Binds a shorter job summary to list rows: job type, pay per day or a negotiable label,
 * headcount, project name and payment cycle. Each row view is inflated once, and its child views
 * are cached in a ViewHolder stored as the tag. Every bind overwrites each field it fills, so
 * recycled rows show no stale values for those fields. setList swaps the backing list without
 * notifying the widget, so the caller must request the refresh.
 */
package com.zalvitro.recruit.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.bean.PostRecommendLiveListBean;

import java.util.List;

public class PostRecommendLiveListAdapter extends BaseAdapter {
    private Context context;
    private List<PostRecommendLiveListBean.DataBean> list;
    int pos = -1;

    public PostRecommendLiveListAdapter(Context context, List<PostRecommendLiveListBean.DataBean> list) {
        this.list = list;
        this.context = context;
        Log.e("lht", "---PostRecommendListAdapter---list:" + list.size());
    }

    public void setList(List list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.post_recommend_list_live_item, parent, false);
        }

        // The holder exists only after the first bind of an inflated view, so the lookups below
        // run once per view.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.dayNum = convertView.findViewById(R.id.tv_day_num);
            holder.peopleNum = convertView.findViewById(R.id.tv_people_num);
            holder.postType = convertView.findViewById(R.id.tv_post_type);
            holder.payType = convertView.findViewById(R.id.tv_pay_type);
            holder.name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }

        holder.title.setText(list.get(position).getJobTypeName());
        // Salary code "0" shows the person price per day, so 200 becomes "200/天". Any other value,
        // null included, shows the negotiable label.
        if ("0".equals(list.get(position).getSalary())) {
            holder.dayNum.setText(list.get(position).getPersonPrice() + "/天");
        } else {
            holder.dayNum.setText("面议");
        }

        // The headcount gets a people suffix, so 4 becomes "4人".
        holder.peopleNum.setText(list.get(position).getPersonNum() + "人");
        holder.postType.setText(list.get(position).getProName());
        // Payment codes "0", "1" and "2" map to the three labels. Any other code clears the label.
        String payment = list.get(position).getPayment();
        if ("0".equals(payment)) {
            holder.payType.setText("日结");
        } else if ("1".equals(payment)) {
            holder.payType.setText("周结");
        } else if ("2".equals(payment)) {
            holder.payType.setText("月结");
        } else {
            holder.payType.setText("");
        }

        return convertView;
    }

    public void setP(int pos) {
        this.pos = pos;
    }

    /**
     * Holder fields that getView does not assign stay null, so binding another view needs its
     * findViewById added above first.
     */
    class ViewHolder {
        private TextView title;
        private TextView dayNum;
        private TextView peopleNum;
        private TextView postType;
        private TextView payType;
        private ImageView head;
        private TextView name;
        private TextView address;
        private TextView refresh;
        private TextView stop;
        private TextView alter;
    }
}
