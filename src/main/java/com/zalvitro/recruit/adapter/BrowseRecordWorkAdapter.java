/*
 * Binds BrowseRecordBean.DataListBean entries to collect_work_item rows in a RecyclerView. Each
 * row shows the name, a verified badge, the identity type, the job type, work age and skill labels
 * with fixed prefixes, and the address. setCheck turns on an edit mode that shows every row's
 * check box area and rebinds all rows, and the check image follows each bean's isSelect flag. Taps
 * are handed by bound position to IClickListener and IItemClickListener. getData returns the list
 * itself, so a caller can flip flags in it and then rebind.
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

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.bean.BrowseRecordBean;
import com.zalvitro.recruit.utils.LogUtils;

import java.util.List;

public class BrowseRecordWorkAdapter extends RecyclerView.Adapter<BrowseRecordWorkAdapter.ViewHolder> {
    /**
     * Edit-mode flag; only setCheck writes it, and onBindViewHolder reads it for each row.
     */
    private boolean isCheck = false;
    int pos = -1;

    private List<BrowseRecordBean.DataListBean> list;
    private Context mContext;

    public BrowseRecordWorkAdapter(Context context, List<BrowseRecordBean.DataListBean> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Swaps the list reference only; the RecyclerView is not told, so the caller must notify it.
     */
    public void setList(List list){
        this.list=list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.collect_work_item,parent,false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.name.setText(list.get(position).getLookName());
        LogUtils.d("------------", "----------name:"+list.get(position).getLookName());
        // Any non-empty verification value shows the badge; null or empty hides it, since a reused
        // row may still be showing it.
        if(!TextUtils.isEmpty(list.get(position).getIsVerified())){
            holder.haveRealName.setVisibility(View.VISIBLE);
        }else{
            holder.haveRealName.setVisibility(View.GONE);
        }
        holder.identityType.setText(list.get(position).getIdentityType());
        holder.position.setText(list.get(position).getJobTypeName());
        // The fixed prefixes are joined to the raw values, so a work age of 5 reads "工龄5" and the
        // project name follows "熟练度".
        holder.workAge.setText("工龄"+list.get(position).getWorkAge());
        holder.workGrade.setText("熟练度"+list.get(position).getProName());
        holder.address.setText(list.get(position).getHomeCity()+"·"+list.get(position).getHomeArea());

        if(!TextUtils.isEmpty(list.get(position).getIsVerified())){
            holder.haveRealName.setVisibility(View.VISIBLE);
        }

        // This text replaces the city·area text set above, so the row shows province, city and
        // area joined with no separator, with a null part appearing as "null".
        holder.address.setText(list.get(position).getHomeProvince()+list.get(position).getHomeCity()+list.get(position).getHomeArea());

        if(isCheck){
            holder.rlCheckBox.setVisibility(View.VISIBLE);
        }else{
            holder.rlCheckBox.setVisibility(View.GONE);
        }


        // isSelect 1 means selected. The adapter stores no selection itself, so a listener that
        // changes the flag must rebind the row to swap the image.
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
                LogUtils.d("-------", "---checkImg---P:"+position);
                // Passes the position captured at bind time, which stays correct only while rows
                // are rebound after each list change.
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
     * A plain accessor, not an override; an index outside the list throws.
     */
    public BrowseRecordBean.DataListBean getItem(int i) {
        return list.get(i);
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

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

    /**
     * Resolves every row view once when the row is created, so onBindViewHolder only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llAll;
        RelativeLayout rlCheckBox;
        ImageView checkImg;

        ImageView head;
        TextView name;
        TextView haveRealName;
        TextView identityType;
        TextView position;
        TextView workAge;
        TextView workGrade;
        TextView desc;
        TextView address;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llAll=itemView.findViewById(R.id.ll_all);
            rlCheckBox=itemView.findViewById(R.id.rl_check_box);
            rlCheckBox=itemView.findViewById(R.id.rl_check_box);
            checkImg=itemView.findViewById(R.id.check_img);

            name=itemView.findViewById(R.id.tv_name);
            haveRealName=itemView.findViewById(R.id.tv_have_real_name);
            identityType=itemView.findViewById(R.id.tv_identity_type);
            position=itemView.findViewById(R.id.tv_position);
            workAge=itemView.findViewById(R.id.tv_work_age);
            workGrade=itemView.findViewById(R.id.tv_work_grade);
            desc=itemView.findViewById(R.id.tv_desc);
            address=itemView.findViewById(R.id.tv_address);

        }
    }

    public List<BrowseRecordBean.DataListBean> getData() {
        return list;
    }
}
