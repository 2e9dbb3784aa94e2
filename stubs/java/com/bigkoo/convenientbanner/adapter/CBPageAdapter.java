/*
 * Stand-in for ConvenientBanner 2.1.x (com.bigkoo.convenientbanner): the pager adapter. Each
 * page is inflated full size from the creator's layout; in loop mode the pages repeat
 * MULTIPLE_COUNT times so the banner can be swiped past either end.
 */
package com.bigkoo.convenientbanner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.List;

public class CBPageAdapter<T> extends RecyclerView.Adapter<Holder<T>> {

    public static final int MULTIPLE_COUNT = 300;

    private final CBViewHolderCreator creator;
    private final List<T> datas;
    private boolean canLoop;

    public CBPageAdapter(CBViewHolderCreator creator, List<T> datas, boolean canLoop) {
        this.creator = creator;
        this.datas = datas;
        this.canLoop = canLoop;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Holder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
        // A page always fills the banner.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        itemView.setLayoutParams(lp);
        return (Holder<T>) creator.createHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Holder<T> holder, int position) {
        holder.updateUI(datas.get(position % datas.size()));
    }

    @Override
    public int getItemCount() {
        int count = getRealItemCount();
        return canLoop && count > 1 ? count * MULTIPLE_COUNT : count;
    }

    public int getRealItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public boolean isCanLoop() {
        return canLoop && getRealItemCount() > 1;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }
}
