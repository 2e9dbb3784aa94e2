/*
 * Lists DragLocationBean entries, each as a title above an address, and marks one row as selected.
 * The selected index is kept in pos, which starts at -1 and so matches no row. setSelectedPosition
 * changes pos, and getView compares each row index against it. Rows cache their child views in a
 * ViewHolder held in the view's tag.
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
import com.zalvitro.recruit.bean.DragLocationBean;

import java.util.List;

public class DragLocationAdapter extends BaseAdapter {
    private List<DragLocationBean> list;
    private Context context;
    int pos = -1;

    /**
     * The list must be non-null here, because its size is logged.
     */
    public DragLocationAdapter(Context context, List<DragLocationBean> list) {
        this.list = list;
        this.context = context;
        Log.e("lht","---DragLocationAdapter---list:"+list.size());
    }

    public void setList(List list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list !=null ? list.size():0;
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
            view = LayoutInflater.from(context).inflate(R.layout.drag_loc_item, viewGroup, false);
        }
        holder = (ViewHolder) view.getTag();
        if (null == holder) {
            holder = new ViewHolder();
            holder.title = view.findViewById(R.id.tv_title);
            holder.address = view.findViewById(R.id.tv_address);
            holder.selected = view.findViewById(R.id.iv_selected);
            view.setTag(holder);
        }
        holder.title.setText(list.get(i).getTitle());
        holder.address.setText(list.get(i).getAddress());

        // The matching row gets a blue title and a visible tick. Every other row is reset to black
        // with an INVISIBLE tick, which keeps its space so the layout does not shift. The reset is
        // needed because recycled rows keep their old state.
        if (pos == i) {
            holder.selected.setVisibility(View.VISIBLE);
            holder.title.setTextColor(context.getResources().getColor(R.color.font_home_blue));
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.font_home_black));
            holder.selected.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Only stores the index, so the caller must call notifyDataSetChanged for the highlight to
     * move.
     */
    public void setSelectedPosition(int p) {
        pos = p;
    }

    class ViewHolder {
        private TextView title;
        private TextView address;
        private ImageView selected;
    }
}
