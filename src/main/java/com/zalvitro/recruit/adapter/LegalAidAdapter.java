/*
 * Binds LegalAidBean entries to rows showing a round head image, a name, the monthly count of
 * people helped, the areas handled and a short info text. Each row caches its views in a
 * ViewHolder kept in its tag. Every bind rewrites all five views, so a recycled row shows only the
 * current item. Head images load through Glide, which also clears the image on a row whose item
 * has no image URL.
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
import com.zalvitro.recruit.bean.LegalAidBean;

import java.util.List;

public class LegalAidAdapter extends BaseAdapter {
    private List<LegalAidBean> list;
    private Context context;
    int pos = -1;

    /**
     * The list must be non-null here, because its size is logged.
     */
    public LegalAidAdapter(Context context, List<LegalAidBean> list) {
        this.list = list;
        this.context = context;
        Log.e("lht","---LegalAidAdapter---list:"+list.size());
    }

    /**
     * Only replaces the reference, and the caller must call notifyDataSetChanged for the rows to
     * redraw.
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
        ViewHolder holder;
        if (view == null) {// 优化listView效果
            view = LayoutInflater.from(context).inflate(R.layout.legal_aid_item, viewGroup, false);
        }
        // The tag of a recycled row already holds its ViewHolder, so the lookups below run only
        // when a row is first inflated.
        holder = (ViewHolder) view.getTag();
        if (null == holder) {
            holder = new ViewHolder();
            holder.head = view.findViewById(R.id.iv_head);
            holder.name = view.findViewById(R.id.tv_name);
            holder.helpNum = view.findViewById(R.id.tv_help_num);
            holder.goodAt = view.findViewById(R.id.tv_good_at);
            holder.goodAtDesc = view.findViewById(R.id.tv_good_at_desc);
            view.setTag(holder);
        }

        // A null or empty URL clears the image. Otherwise the image is cropped to a circle.
        String headImg = list.get(i).getHeadImg();
        if (!TextUtils.isEmpty(headImg)) {
            Glide.with(context).load(headImg).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.head);
        } else {
            Glide.with(context).clear(holder.head);
        }
        holder.name.setText(list.get(i).getName());
        // Counts and specialties are wrapped in fixed labels, so an aidNum of 12 gives "月帮助12人"
        // and a goodat of "X" gives "擅长处理:X".
        holder.helpNum.setText("月帮助"+list.get(i).getAidNum()+"人");
        holder.goodAt.setText("擅长处理:"+list.get(i).getGoodat());
        holder.goodAtDesc.setText(list.get(i).getInfo());

        return view;
    }

    public void setP(int p) {
        pos = p;
    }

    class ViewHolder {
        private ImageView head;
        private TextView name;
        private TextView helpNum;
        private TextView goodAt;
        private TextView goodAtDesc;

    }
}
