/*
 * Binds a list of collected job posts from CollectBean to ListView rows. Each row shows the title,
 * the pay, the head count, the role and the settlement type, plus a round head image, a name, a
 * verified badge and an address. getView reuses each row's child views through a ViewHolder kept
 * in the row's tag. A shared isCheck flag, switched by setCheck, shows or hides the checkbox area
 * on every row, and each item's isSelect value picks the blue or the gray check image. Tapping a
 * check image passes the row position to the IClickListener set through setiClickListener, and the
 * caller can then change items through getData and refresh.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.bean.CollectBean;

import java.util.List;

public class CollectLiveAdapter extends BaseAdapter {
    private List<CollectBean.ListBean> list;
    private Context context;
    private IClickListener iClickListener;
    private boolean isCheck = false;
    int pos = -1;
    /**
     * The list passed here must be non-null, because its size is logged at once. Later, a null
     * list set through setList only makes getCount return zero.
     */
    public CollectLiveAdapter(Context context, List<CollectBean.ListBean> list) {
        this.list = list;
        this.context = context;
        Log.e("lht","---CollectLiveAdapter---list:"+list.size());
    }

    /**
     * Swaps the list reference without notifying the view, so the caller must call
     * notifyDataSetChanged afterwards to redraw the rows.
     */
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
            view = LayoutInflater.from(context).inflate(R.layout.collect_live_item, viewGroup, false);
        }
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run only once for each inflated row.
        holder = (ViewHolder) view.getTag();
        if (null == holder) {
            holder = new ViewHolder();
            holder.rlCheckBox = view.findViewById(R.id.rl_check_box);
            holder.title = view.findViewById(R.id.tv_title);
            holder.dayNum = view.findViewById(R.id.tv_day_num);
            holder.peopleNum = view.findViewById(R.id.tv_people_num);
            holder.postType = view.findViewById(R.id.tv_post_type);
            holder.payType = view.findViewById(R.id.tv_pay_type);
            holder.head = view.findViewById(R.id.iv_head);
            holder.name = view.findViewById(R.id.tv_name);
            holder.haveRealName = view.findViewById(R.id.tv_have_real_name);
            holder.address = view.findViewById(R.id.tv_address);

            holder.checkImg = view.findViewById(R.id.check_img);

            view.setTag(holder);
        }

        // Both branches set the visibility because a recycled row may still hold the state of the
        // position it showed before.
        if (isCheck) {
            holder.rlCheckBox.setVisibility(View.VISIBLE);
        }else{
            holder.rlCheckBox.setVisibility(View.GONE);
        }
        if (list.get(position).getIsSelect() == 1) {
            holder.checkImg.setImageResource(R.mipmap.check_blue);
        } else {
            holder.checkImg.setImageResource(R.mipmap.check_gray);
        }

        // A new listener is bound on every call, so a recycled row reports its current position
        // rather than the one it first showed. setiClickListener must have been called before any
        // tap.
        holder.checkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iClickListener.clickCheck(position);
            }
        });
        holder.title.setText(list.get(position).getJobTypeName());
        // A salary of "0" shows the per-person price per day, so personPrice 150 gives "150/天".
        // Any other value, null included, shows "面议".
        if ("0".equals(list.get(position).getSalary())) {
            holder.dayNum.setText(list.get(position).getPersonPrice() + "/天");
        } else {
            holder.dayNum.setText("面议");
        }
        holder.peopleNum.setText(list.get(position).getPersonNum() + "人");

        holder.postType.setText(list.get(position).getProName());

        // Codes "0", "1" and "2" map to daily, weekly and monthly settlement. Other codes clear
        // the label.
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

        String headImg = list.get(position).getHeadImg();
        // A null or empty URL clears the image. Otherwise Glide crops the image to a circle.
        if (!TextUtils.isEmpty(headImg)) {
            Glide.with(context).load(headImg).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.head);
        } else {
            Glide.with(context).clear(holder.head);
        }

        holder.name.setText(list.get(position).getJobName());
        // Any non-empty isVerified value shows the verified badge, and null or empty hides it.
        if (!TextUtils.isEmpty(list.get(position).getIsVerified())) {
            holder.haveRealName.setVisibility(View.VISIBLE);
        } else {
            holder.haveRealName.setVisibility(View.GONE);
        }

        // Province, city and area are joined with no separator, so "A", "B" and "C" give "ABC".
        holder.address.setText(list.get(position).getHomeProvince() + list.get(position).getHomeCity() + list.get(position).getHomeArea());

        return view;
    }

    public void setP(int p) {
        pos = p;
    }

    class ViewHolder {
        private RelativeLayout rlCheckBox;// 多选框区域
        private TextView title;//标题
        private TextView dayNum; //薪资
        private TextView peopleNum; //工作人数
        private TextView postType;//职务类型
        private TextView payType;
        private ImageView head;
        private TextView name;
        private TextView postDesc;
        private TextView haveRealName;
        private TextView address;

        private ImageView checkImg;
    }

    /**
     * Notifies at once, so every visible row rebinds and shows or hides its checkbox area.
     */
    public void setCheck(Boolean isCheck){
        this.isCheck = isCheck;
        notifyDataSetChanged();
    }

    public interface IClickListener{
        void clickCheck(int position);
    }

    public void setiClickListener(IClickListener iClickListener){
        this.iClickListener = iClickListener;
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made to its items appear after
     * the next notifyDataSetChanged.
     */
    public List<CollectBean.ListBean> getData(){
        return list;
    }
}
