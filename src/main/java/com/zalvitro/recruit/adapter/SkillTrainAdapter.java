/*
 * Fills list rows for skill-training videos with a thumbnail taken from each item's video path.
 * Each row holds a player container and a PrepareView from the doikki video controller library,
 * and the frame goes into the PrepareView's thumb image view; this adapter does not start
 * playback. Rows are recycled with a ViewHolder in the tag. setList swaps the data without
 * notifying the widget.
 */
package com.zalvitro.recruit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvitro.recruit.R;
import com.zalvitro.recruit.bean.SkillTrainBean;

import java.util.List;

import xyz.doikki.videocontroller.component.PrepareView;

public class SkillTrainAdapter extends BaseAdapter {
    private Context context;
    private List<SkillTrainBean.ZlSkillTrainingsBean> list;
    int pos = -1;

    public SkillTrainAdapter(Context context, List<SkillTrainBean.ZlSkillTrainingsBean> list) {
        this.list = list;
        this.context = context;
        Log.e("lht", "---SkillTrainAdapter---list:" + list.size());
    }

    public void setList(List list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.skill_train_item, parent, false);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.mPlayerContainer = convertView.findViewById(R.id.player_container);
            holder.mPrepareView = convertView.findViewById(R.id.prepare_view);
            // The thumb view is looked up inside the PrepareView rather than across the whole row.
            holder.mThumb = holder.mPrepareView.findViewById(R.id.thumb);
            convertView.setTag(holder);
        }

        // Use the video's first available frame as the thumbnail
        String videoPath = list.get(position).getVideoPath();
        // A new retriever is created and released on every bind, so a row scrolled back into view
        // has its frame extracted again.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoPath);
        // With no time argument the retriever chooses the frame itself. It can return null, which
        // leaves the image view empty.
        Bitmap bitmap = media.getFrameAtTime();
        // Releasing right after the frame is taken frees the retriever's resources before the view
        // is updated.
        try { media.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        holder.mThumb.setImageBitmap(bitmap);

        return convertView;
    }

    public void setP(int pos) {
        this.pos = pos;
    }

    /**
     * Caches the player container, the prepare view and its thumb so later binds skip the lookups.
     */
    class ViewHolder {
        public PrepareView mPrepareView;
        public ImageView mThumb;
        public FrameLayout mPlayerContainer;
    }
}
