/*
 * Lays out BrowseRecordBean entries as a list that mixes two row kinds, chosen purely by position.
 * Header rows are built from view_item_app_type and show the entry's time. Item rows are built
 * from collect_work_item, and their views are looked up into a holder. getItemViewType and
 * getViewTypeCount together let the list recycle each kind only into rows of the same kind.
 */
package com.zalvitro.recruit.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.bean.BrowseRecordBean;

import java.util.List;

public class BrowseRecordWorkOldAdapter extends BaseAdapter {
    int pos = -1;

    private List<BrowseRecordBean> list;
    private Context context;
    /**
     * The list must be non-null, as its size is logged at once.
     */
    public BrowseRecordWorkOldAdapter(Context context, List<BrowseRecordBean> list) {
        this.list = list;
        this.context = context;
        Log.e("lht", "---CollectWorkAdapter---list:"+list.size());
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
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        switch (getItemViewType(position)) {
            case 0:
                if (view == null) {
                    holder = new ViewHolder();
                    // Inflating with a null parent means the root's layout_ attributes from the
                    // layout file are not applied.
                    view = View.inflate(context, R.layout.view_item_app_type,
                            null);
                    holder.titleType = view.findViewById(R.id.type);
                    view.setTag(holder);
                } else {
                    // The cast holds because the list only hands back a view of the same type,
                    // which already carries the holder made above.
                    holder = (ViewHolder) view.getTag();
                }
                // The header text comes from the entry at that same position, so the header uses
                // up an entry of the list rather than adding a row; with ten entries, entries 0, 4
                // and 8 are headers.
                holder.titleType.setText(list.get(position).getTime());
                break;
            case 1:
                if (view == null) {
                    holder = new ViewHolder();
                    view = View.inflate(context, R.layout.collect_work_item, null);
                    holder.name = view.findViewById(R.id.tv_name);
                    holder.haveRealName = view.findViewById(R.id.tv_have_real_name);
                    holder.identityType = view.findViewById(R.id.tv_identity_type);
                    holder.position = view.findViewById(R.id.tv_position);
                    holder.workAge = view.findViewById(R.id.tv_work_age);
                    holder.workGrade = view.findViewById(R.id.tv_work_grade);
                    holder.desc = view.findViewById(R.id.tv_desc);
                    holder.address = view.findViewById(R.id.tv_address);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                break;
        }



        return view;
    }
    public void setP(int position){
        pos=position;
    }

    // Positions 0, 4 and 8 show a section header; all others show a work item
    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == 4 || position == 8) {
            return 0;
        }
        return 1;

    }

    /**
     * Must match the number of values getItemViewType returns, 0 and 1 here; a smaller count would
     * let the list pass a view of the wrong kind into getView.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    class ViewHolder {
        private TextView titleType;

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
