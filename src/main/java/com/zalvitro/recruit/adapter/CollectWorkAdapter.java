/*
 * Binds collected worker profiles from CollectBean to ListView rows. Each row shows a name, a
 * verified badge, the identity type, the job type, the work age, the proficiency and a city·area
 * address. Row views are looked up once and cached in a ViewHolder kept in the row's tag. The
 * isCheck flag, switched by setCheck, shows or hides every row's check area, and an item's
 * isSelect value of 1 picks the blue check image. Tapping the check image reports the row position
 * to the IClickListener set through setiClickListener, and getData gives the caller the backing
 * list to update.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.bean.CollectBean;

import java.util.List;

public class CollectWorkAdapter extends BaseAdapter {
    private List<CollectBean.ListBean> list;
    private Context context;
    int pos = -1;
    private IClickListener iClickListener;
    private boolean isCheck = false;

    /**
     * The list must be non-null here because its size is logged. After that, a null list only
     * makes getCount return zero.
     */
    public CollectWorkAdapter(Context context, List<CollectBean.ListBean> list) {
        this.list = list;
        this.context = context;
        Log.e("lht", "---CollectWorkAdapter---list:" + list.size());
    }

    public void setList(List list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public CollectBean.ListBean getItem(int i) {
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
            view = LayoutInflater.from(context).inflate(R.layout.collect_work_item, viewGroup, false);
        }
        // A recycled row keeps its ViewHolder in its tag, so the view lookups below run only when
        // a row is first inflated.
        holder = (ViewHolder) view.getTag();
        if (null == holder) {
            holder = new ViewHolder();
            holder.name = view.findViewById(R.id.tv_name);
            holder.haveRealName = view.findViewById(R.id.tv_have_real_name);
            holder.identityType = view.findViewById(R.id.tv_identity_type);
            holder.position = view.findViewById(R.id.tv_position);
            holder.workAge = view.findViewById(R.id.tv_work_age);
            holder.workGrade = view.findViewById(R.id.tv_work_grade);
            holder.desc = view.findViewById(R.id.tv_desc);
            holder.address = view.findViewById(R.id.tv_address);

            holder.checkImg = view.findViewById(R.id.check_img);
            holder.checkLayout = view.findViewById(R.id.rl_check_box);

            view.setTag(holder);
        }

        holder.name.setText(list.get(position).getLookName());
        // Any non-empty isVerified value shows the badge, and null or empty hides it.
        if (!TextUtils.isEmpty(list.get(position).getIsVerified())) {
            holder.haveRealName.setVisibility(View.VISIBLE);
        } else {
            holder.haveRealName.setVisibility(View.GONE);
        }
        holder.identityType.setText(list.get(position).getIdentityType());
        holder.position.setText(list.get(position).getJobTypeName());
        // Labels are built by joining strings, so a workAge of 5 shows "工龄5".
        holder.workAge.setText("工龄" + list.get(position).getWorkAge());
        holder.workGrade.setText("熟练度" + list.get(position).getProName());

        // City and area are joined with a middle dot, so "A" and "B" give "A·B".
        holder.address.setText(list.get(position).getHomeCity() + "·" + list.get(position).getHomeArea());

        // Both branches run because a recycled row may still show the check area from its earlier
        // position.
        if (isCheck) {
            holder.checkLayout.setVisibility(View.VISIBLE);
        } else {
            holder.checkLayout.setVisibility(View.GONE);
        }
        if (list.get(position).getIsSelect() == 1) {
            holder.checkImg.setImageResource(R.mipmap.check_blue);
        } else {
            holder.checkImg.setImageResource(R.mipmap.check_gray);
        }

        // The listener is rebound on each bind so that it reports this row's current position. The
        // IClickListener must be set before any tap.
        holder.checkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iClickListener.clickCheck(position);
            }
        });

        return view;
    }

    public void setP(int p) {
        pos = p;
    }

    class ViewHolder {
        private TextView name;
        private TextView haveRealName;
        private TextView identityType;
        private TextView position;
        private TextView workAge;
        private TextView workGrade;
        private TextView desc;
        private TextView address;

        private ImageView checkImg;
        private RelativeLayout checkLayout;
    }

    /**
     * The refresh makes every visible row rebind at once with the new check-area visibility.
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

    public List<CollectBean.ListBean> getData(){
        return list;
    }

}
