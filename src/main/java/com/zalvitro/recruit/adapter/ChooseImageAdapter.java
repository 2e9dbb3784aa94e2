/*
 * Feeds a RecyclerView grid of chosen photos, with an extra add cell at the end. The cell count
 * and getItemViewType agree that the add cell sits at index list.size() and exists only below
 * selectMax. Both cell kinds use one layout, and onBindViewHolder sets every child's visibility
 * and click listener on each bind. The caller owns the photo list and must call notify after
 * changing it.
 */
package com.zalvitro.recruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.zalvitro.recruit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈图片九宫格：已选图片（可删除）+ 末尾一个“添加”格。
 * The add cell shows while fewer than selectMax photos are chosen; tapping it calls
 * onAddPicClickListener. A photo's delete mark reports the adapter position (-1 when unknown).
 */
public class ChooseImageAdapter extends RecyclerView.Adapter<ChooseImageAdapter.ViewHolder> {
    private static final int TYPE_PICTURE = 1;
    private static final int TYPE_ADD = 2;

    private Context context;
    private List<Photo> list = new ArrayList<>();
    /**
     * Default cap of 9 photos until setSelectMax is called.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    /**
     * 点击添加图片
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);

        void onItemDeleteClick(View v, int position);
    }

    /**
     * The photo list starts empty until setList is called.
     */
    public ChooseImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = onAddPicClickListener;
    }

    /**
     * Keeps the caller's list itself, so removals made by the caller show after a notify.
     */
    public void setList(List<Photo> list) {
        // A null list becomes an empty one, so getItemCount and binding never see null.
        this.list = list != null ? list : new ArrayList<Photo>();
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: 3 photos with max 9 give 4 cells, the last being add; 9 photos give 9 cells and
        // no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Index list.size() exists only when getItemCount added the add cell, so at the cap every
        // index is a picture.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used because one layout serves both kinds; a holder can therefore be
        // reused across kinds, and binding must reset all three children.
        View view = LayoutInflater.from(context).inflate(R.layout.choose_image_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
            // This listener replaces the photo tap listener a reused holder may carry, so a former
            // photo cell now opens the picker.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }

        holder.add.setVisibility(View.GONE);
        holder.image.setVisibility(View.VISIBLE);
        holder.delete.setVisibility(View.VISIBLE);
        // Loads the photo from its path, cropped to fill the cell.
        Glide.with(context).load(list.get(position).path).centerCrop().into(holder.image);
        // The position is read at tap time rather than captured at bind time, so after the caller
        // removes an earlier photo and notifies, the index passed on is the current one.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // NO_POSITION 为 -1
                    mItemClickListener.onItemDeleteClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    /**
     * Looks up the three child views once per holder so that binding only toggles them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView delete;
        TextView add;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            delete = itemView.findViewById(R.id.tv_delete);
            add = itemView.findViewById(R.id.tv_add);
        }
    }
}
