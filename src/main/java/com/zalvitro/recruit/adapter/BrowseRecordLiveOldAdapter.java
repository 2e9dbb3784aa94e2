/*
 * Feeds BrowseRecordBean entries to a ListView-style list as collect_live_item rows, keeping each
 * row's view lookups in a holder stored on the row's tag. setCheck and setCheckAll set two flags,
 * isCheck and isCheckAll, which are read anew on each getView call and so apply to every row
 * alike. None of the setters redraw; the caller calls notifyDataSetChanged for a change to show.
 */
package com.zalvitro.recruit.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.bean.BrowseRecordBean;
import com.zalvitro.recruit.utils.LogUtils;

import java.util.List;

public class BrowseRecordLiveOldAdapter extends BaseAdapter {
    /**
     * True shows each row's check box area; false sets it GONE, so it takes no space in the row.
     */
    private boolean isCheck=false;
    private boolean isCheckAll=false;
    int pos = -1;

    private List<BrowseRecordBean> list;
    private Context context;
    /**
     * The list must be non-null, since its size is logged here; getCount alone treats null as
     * empty.
     */
    public BrowseRecordLiveOldAdapter(Context context, List<BrowseRecordBean> list) {
        this.list = list;
        this.context = context;
        Log.e("lht", "---CollectLiveAdapter---list:"+list.size());
    }

    public void setList(List list){
        this.list=list;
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
        // The position stands in as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
      ViewHolder holder = null;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.collect_live_item, viewGroup, false);
        }

        // A freshly inflated row has no tag, so the holder is built and its lookups done once; a
        // recycled row brings its holder back.
        holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.rlCheckBox=view.findViewById(R.id.rl_check_box);

            holder.title=view.findViewById(R.id.tv_title);
            holder.dayNum=view.findViewById(R.id.tv_day_num);
            holder.peopleNum=view.findViewById(R.id.tv_people_num);
            holder.postType=view.findViewById(R.id.tv_post_type);
            holder.payType=view.findViewById(R.id.tv_pay_type);
            holder.head=view.findViewById(R.id.iv_head);
            holder.name=view.findViewById(R.id.tv_name);
            holder.haveRealName=view.findViewById(R.id.tv_have_real_name);
            holder.address=view.findViewById(R.id.tv_address);
            view.setTag(holder);
        }

        // Visibility is set in both branches because a recycled row keeps whatever the previous
        // row left.
        if(isCheck){
            holder.rlCheckBox.setVisibility(View.VISIBLE);
        }else{
            holder.rlCheckBox.setVisibility(View.GONE);
        }

        if(isCheckAll){
            LogUtils.d("-------", "-----if-----checek:"+isCheckAll);
            holder.checkBox.setChecked(true);
            holder.checkBox.setSelected(true);
        }else{
            LogUtils.d("-------", "-----else-----checek:"+isCheckAll);
            holder.checkBox.setChecked(false);
            holder.checkBox.setSelected(false);
        }


        final ViewHolder finalHolder = holder;
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.isSelected()){
                    finalHolder.checkBox.setChecked(false);
                    finalHolder.checkBox.setSelected(false);
                }else{
                    finalHolder.checkBox.setChecked(true);
                    finalHolder.checkBox.setSelected(true);
                }
            }
        });


        return view;
    }
    /**
     * Stores the index in pos and nothing more; no redraw follows.
     */
    public void setP(int position){
        pos=position;
    }
    public void setCheck(Boolean flag){
        this.isCheck=flag;
    }
    public void setCheckAll(Boolean flag){
        this.isCheckAll=flag;
    }

    class ViewHolder {
        private RelativeLayout rlCheckBox;
        private CheckBox checkBox;

        private TextView title;
        private TextView dayNum;
        private TextView peopleNum;
        private TextView postType;
        private TextView postDesc;
        private TextView payType;

        private ImageView head;
        private TextView name;
        private TextView haveRealName;
        private TextView address;
    }
}
