/*
 * Binds BrowseRecordBean.DataListBean entries to collect_live_item rows in a RecyclerView. Each
 * row shows the job type, a daily price or the negotiable text, the head count, the project name,
 * a settlement label from a payment code, a round head image loaded with Glide, a verified badge
 * and the joined address. setCheck turns on an edit mode that shows each row's check box area, and
 * the check image mirrors the bean's isSelect flag. Taps on the check image and on the whole row
 * go by position to the two listener interfaces. getData hands the same list back so the caller
 * can update flags and rebind.
 */
package com.zalvitro.recruit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.bean.BrowseRecordBean;
import com.zalvitro.recruit.utils.LogUtils;

import java.util.List;

public class BrowseRecordLiveAdapter extends RecyclerView.Adapter<BrowseRecordLiveAdapter.ViewHolder> {
    /**
     * Edit-mode flag read in onBindViewHolder; only setCheck changes it.
     */
    private boolean isCheck = false;
    int pos = -1;

    private List<BrowseRecordBean.DataListBean> list;
    private Context mContext;
    public BrowseRecordLiveAdapter(Context context, List<BrowseRecordBean.DataListBean> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Stores the new list without notifying the RecyclerView, so the caller must call a notify
     * method afterwards.
     */
    public void setList(List list){
        this.list=list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.collect_live_item,parent,false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.title.setText(list.get(position).getJobTypeName());
        // Salary code "0" shows the per-person price with the per-day suffix, so a price of 200
        // reads "200/天"; any other value, null included, shows the negotiable text instead.
        if("0".equals(list.get(position).getSalary())){
            holder.dayNum.setText(list.get(position).getPersonPrice()+"/天");
        }else{
            holder.dayNum.setText("面议");
        }

        holder.peopleNum.setText(list.get(position).getPersonNum()+"人");
        holder.postType.setText(list.get(position).getProName());

        // Codes "0", "1" and "2" pick one of three settlement labels; any other code clears the
        // label.
        String payment = list.get(position).getPayment();
        if("0".equals(payment)){
            holder.payType.setText("日结");
        }else if("1".equals(payment)){
            holder.payType.setText("周结");
        }else if("2".equals(payment)){
            holder.payType.setText("月结");
        }else{
            holder.payType.setText("");
        }

        String img = list.get(position).getHeadImg();
        // A null or empty URL clears the head image the view held before.
        if(!TextUtils.isEmpty(img)){
            Glide.with(mContext).load(img).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.head);
        }else{
            Glide.with(mContext).clear(holder.head);
        }

        holder.name.setText(list.get(position).getJobName());
        // Any non-empty verification value shows the real-name badge; the code does not check
        // which value it is.
        if(!TextUtils.isEmpty(list.get(position).getIsVerified())){
            holder.haveRealName.setVisibility(View.VISIBLE);
        }else{
            holder.haveRealName.setVisibility(View.GONE);
        }

        // Province, city and area are joined with no separator, and a null part shows up as the
        // text "null".
        holder.address.setText(list.get(position).getHomeProvince()+list.get(position).getHomeCity()+list.get(position).getHomeArea());

        if(isCheck){
            holder.rlCheckBox.setVisibility(View.VISIBLE);
        }else{
            holder.rlCheckBox.setVisibility(View.GONE);
        }


        // Selection lives in each bean as isSelect, with 1 meaning selected. The adapter keeps no
        // selection of its own, so whoever flips the flag must rebind the row to swap the image.
        if(list.get(position).getIsSelect()==1){
            holder.checkImg.setImageResource(R.mipmap.check_blue);
        }else{
            holder.checkImg.setImageResource(R.mipmap.check_gray);
        }

        // Both listeners are called without a null check, so setiClickListener and
        // setIItemClickListener must be called before rows can be tapped.
        holder.checkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position was captured when the row was bound, so it matches the list only
                // while rows are rebound after every change to it.
                iClickListener.clickCheck(position);
            }
        });

        holder.llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.d("-------", "----llAll--P:"+position);
                iItemClickListener.itemClick(position);
            }
        });
    }

    /**
     * Not an override of RecyclerView.Adapter; it indexes the list directly, so an index outside
     * it throws.
     */
    public BrowseRecordBean.DataListBean getItem(int i) {
        return list.get(i);
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Rebinding every row makes the check box areas appear or vanish together.
     */
    public void setCheck(Boolean flag) {
        this.isCheck = flag;
        notifyDataSetChanged();
    }

    /**
     * Sets the check-image listener; the row listener is set by setIItemClickListener.
     */
    public void setiClickListener(IClickListener listener) {
        this.iClickListener = listener;
    }

    public void setIItemClickListener(IItemClickListener iItemClickListener) {
        this.iItemClickListener = iItemClickListener;
    }

    private IClickListener iClickListener;
    private IItemClickListener iItemClickListener;

    public interface IClickListener {
        void clickCheck(int p);
    }
    public interface IItemClickListener {
        void itemClick(int p);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llAll;
        RelativeLayout rlCheckBox;
        ImageView checkImg;

        TextView title;
        TextView dayNum;
        TextView peopleNum;
        TextView postType;
        TextView payType;

        ImageView head;
        TextView name;
        TextView haveRealName;
        TextView address;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llAll=itemView.findViewById(R.id.ll_all);
            rlCheckBox=itemView.findViewById(R.id.rl_check_box);
            rlCheckBox=itemView.findViewById(R.id.rl_check_box);
            checkImg=itemView.findViewById(R.id.check_img);

            title=itemView.findViewById(R.id.tv_title);
            dayNum=itemView.findViewById(R.id.tv_day_num);
            peopleNum=itemView.findViewById(R.id.tv_people_num);
            postType=itemView.findViewById(R.id.tv_post_type);
            payType=itemView.findViewById(R.id.tv_pay_type);
            head=itemView.findViewById(R.id.iv_head);
            name=itemView.findViewById(R.id.tv_name);
            haveRealName=itemView.findViewById(R.id.tv_have_real_name);
            address=itemView.findViewById(R.id.tv_address);

        }
    }
    /**
     * Returns the adapter's own list object rather than a copy, so edits the caller makes to it
     * show on the next bind.
     */
    public List<BrowseRecordBean.DataListBean> getData() {
        return list;
    }
}
