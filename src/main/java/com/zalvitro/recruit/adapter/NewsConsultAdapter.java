/*
 * Supplies news rows to a list widget: each row shows an intro text, an update time and, when the
 * item has a URL, a picture loaded through Glide. The adapter reads only from the list reference
 * it holds, and setList swaps that reference without calling notifyDataSetChanged, so the caller
 * must trigger the refresh. getView recycles row views and keeps their child views in a ViewHolder
 * stored as the view's tag.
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
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.bean.NewsConsultBean;

import java.util.List;

public class NewsConsultAdapter extends BaseAdapter {
    private Context context;
    private List<NewsConsultBean.ZlNewsBean> list;
    int pos = -1;

    public NewsConsultAdapter(Context context, List<NewsConsultBean.ZlNewsBean> list) {
        this.list = list;
        this.context = context;
        Log.e("lht", "---NewsConsultAdapter---list:" + list.size());
    }

    public void setList(List list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of failing, so the widget stays empty until
        // setList supplies data.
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
            // Passing the parent with attachToRoot false gives the row layout params from the
            // parent without adding the row to it; the list widget adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.news_consult_item, parent, false);
        }

        // A recycled view already carries its holder in the tag, so the findViewById lookups below
        // run once per inflated view.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.desc = convertView.findViewById(R.id.tv_desc);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.image = convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        }

        holder.desc.setText(list.get(position).getTitleIntroduce());
        holder.time.setText(list.get(position).getUpdateTime());
        String picUrl = list.get(position).getTitlePicture();
        if (!TextUtils.isEmpty(picUrl)) {
            Glide.with(context).load(picUrl).into(holder.image);
        } else {
            // Clearing on an empty URL stops a recycled row from keeping the previous item's
            // picture or receiving a load that was still pending.
            Glide.with(context).clear(holder.image);
        }

        return convertView;
    }

    public void setP(int pos) {
        this.pos = pos;
    }

    class ViewHolder {
        private TextView desc;
        private TextView time;
        private ImageView image;
    }
}
