/*
 * Binds job-post summaries to list rows: job type, pay per day or a negotiable label, headcount,
 * project name, payment cycle, note, a circle-cropped avatar, poster name, a verified badge and
 * work place. Rows are recycled, and their child views are cached in a ViewHolder kept in the view
 * tag. Because of that reuse, each bind overwrites every field so no value from the previous item
 * remains. setList replaces the data without notifying the widget, so callers refresh it
 * themselves.
 */
package com.zalvitro.recruit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.bean.PostRecommendBean;

import java.util.List;

public class PostRecommendAdapter extends BaseAdapter {
    private Context context;
    private List<PostRecommendBean> list;
    int pos = -1;

    public PostRecommendAdapter(Context context, List<PostRecommendBean> list) {
        this.list = list;
        this.context = context;
        Log.e("lht", "---PostRecommendAdapter---list:" + list.size());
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
        // Ids are positions, so they shift whenever the list changes and do not stay fixed to an
        // item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.post_recommend_item, parent, false);
        }

        // The holder is created and filled only the first time a view is inflated; later binds
        // reuse the cached references.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.dayNum = convertView.findViewById(R.id.tv_day_num);
            holder.peopleNum = convertView.findViewById(R.id.tv_people_num);
            holder.postType = convertView.findViewById(R.id.tv_post_type);
            holder.payType = convertView.findViewById(R.id.tv_pay_type);
            holder.postDesc = convertView.findViewById(R.id.tv_post_desc);
            holder.head = convertView.findViewById(R.id.iv_head);
            holder.name = convertView.findViewById(R.id.tv_name);
            holder.haveRealName = convertView.findViewById(R.id.tv_have_real_name);
            holder.address = convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        }

        holder.title.setText(list.get(position).getJobTypeName());
        // Salary code "0" shows the person price with a per-day suffix, so a price of 150 becomes
        // "150/天". Any other value, including null, shows the negotiable label.
        if ("0".equals(list.get(position).getSalary())) {
                holder.dayNum.setText(list.get(position).getPersonPrice() + "/天");
        } else {
                holder.dayNum.setText("面议");
        }

        // The headcount gets a people suffix, so 3 becomes "3人".
        holder.peopleNum.setText(list.get(position).getPersonNum() + "人");
        holder.postType.setText(list.get(position).getProName());
        // Payment codes "0", "1" and "2" map to the three labels. Any other code, including null,
        // clears the label.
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

        holder.postDesc.setText(list.get(position).getNote());

        String url = list.get(position).getHeadImg();
        // Avatars are circle-cropped. An empty or null URL clears any image or pending request
        // left on the recycled view.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.head);
        } else {
            Glide.with(context).clear(holder.head);
        }

        holder.name.setText(list.get(position).getJobName());
        // Any non-empty verification value shows the badge, even "0". Only null or an empty string
        // hides it, and GONE also removes the badge's space from the row.
        if (!TextUtils.isEmpty(list.get(position).getIsVerified())) {
            holder.haveRealName.setVisibility(View.VISIBLE);
        } else {
            holder.haveRealName.setVisibility(View.GONE);
        }
        holder.address.setText(list.get(position).getWorkPlace());
        return convertView;
    }

    public void setP(int pos) {
        this.pos = pos;
    }

    /**
     * Caches the row's child views so getView looks each one up only once per inflated row.
     */
    class ViewHolder {
        private TextView title;
        private TextView dayNum;
        private TextView peopleNum;
        private TextView postType;
        private TextView payType;
        private TextView postDesc;
        private ImageView head;
        private TextView name;
        private TextView haveRealName;
        private TextView address;
    }
}
