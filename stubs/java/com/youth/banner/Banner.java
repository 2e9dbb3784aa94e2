/*
 * Stand-in for the Youth Banner 1.4.x library (com.youth.banner): an image carousel on a
 * horizontal RecyclerView that snaps page by page. Each page is an ImageView filled by the app's
 * ImageLoader; with two or more images it loops and turns every 2 s (paused while touched or
 * off screen), with a row of dots for the current page. A click on a page reaches the
 * OnBannerListener that is set at the time of the click, also when it was set after start().
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * start() copies the list given to setImages into shownUrls, which the adapter and the dots read,
 * so a later setImages changes nothing on screen until the next start(). With n ≥ 2 images the
 * adapter reports n × 1000 items and maps each item to image item % n. start() jumps to item 500 ×
 * n, so with 3 images it opens at item 1500 (image 0) with pages on either side. turnTask moves
 * one item past the snapped one and posts itself again only while autoPlaying, which startAutoPlay
 * sets only when start() has run, the view is attached and there are two or more images. On each
 * scroll the snapped item is looked up, and the dots are repainted only when the image index
 * changes.
 */
public class Banner extends FrameLayout {

    private static final String TAG = "banner";
    private static final int DELAY_TIME = 2000;
    private static final int LOOP_COUNT = 1000;

    private final RecyclerView viewPager;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final LinearLayout indicator;
    private final BannerAdapter adapter = new BannerAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final float density;

    // imageUrls is what setImages gave; the adapter shows its copy made by start().
    private final List<Object> imageUrls = new ArrayList<>();
    private final List<Object> shownUrls = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private boolean started;
    private boolean autoPlaying;
    private int currentPage = -1;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!autoPlaying || shownUrls.size() < 2) {
                return;
            }
            int position = currentPosition();
            if (position != RecyclerView.NO_POSITION) {
                viewPager.smoothScrollToPosition(position + 1);
            }
            handler.postDelayed(this, DELAY_TIME);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        viewPager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        viewPager.setLayoutManager(layoutManager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setAdapter(adapter);
        snapHelper.attachToRecyclerView(viewPager);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        indicatorParams.bottomMargin = dp(10);
        addView(indicator, indicatorParams);

        viewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateIndicator();
            }
        });
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        if (imageUrls != null) {
            this.imageUrls.addAll(imageUrls);
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the images set so far, from the first one, and starts turning the pages. */
    public Banner start() {
        stopAutoPlay();
        started = true;
        shownUrls.clear();
        shownUrls.addAll(imageUrls);
        if (shownUrls.isEmpty()) {
            Log.e(TAG, "The image data set is empty.");
        }
        adapter.notifyDataSetChanged();
        createIndicator();
        currentPage = -1;
        int size = shownUrls.size();
        layoutManager.scrollToPositionWithOffset(size > 1 ? (LOOP_COUNT / 2) * size : 0, 0);
        selectDot(0);
        startAutoPlay();
        return this;
    }

    private void startAutoPlay() {
        handler.removeCallbacks(turnTask);
        autoPlaying = started && shownUrls.size() > 1 && isAttachedToWindow();
        if (autoPlaying) {
            handler.postDelayed(turnTask, DELAY_TIME);
        }
    }

    private void stopAutoPlay() {
        autoPlaying = false;
        handler.removeCallbacks(turnTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    private int currentPosition() {
        View snapView = snapHelper.findSnapView(layoutManager);
        return snapView == null ? RecyclerView.NO_POSITION : layoutManager.getPosition(snapView);
    }

    private int toRealPosition(int position) {
        return shownUrls.isEmpty() ? 0 : position % shownUrls.size();
    }

    private void createIndicator() {
        indicator.removeAllViews();
        if (shownUrls.size() < 2) {
            return;
        }
        for (int i = 0; i < shownUrls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.leftMargin = dp(5);
            params.rightMargin = dp(5);
            indicator.addView(dot, params);
        }
    }

    private void updateIndicator() {
        int position = currentPosition();
        if (position != RecyclerView.NO_POSITION) {
            selectDot(toRealPosition(position));
        }
    }

    private void selectDot(int page) {
        if (page == currentPage) {
            return;
        }
        currentPage = page;
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == page ? Color.WHITE : Color.parseColor("#88CCCCCC"));
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return (int) (value * density + 0.5f);
    }

    private class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(imageView) {
            };
            // The listener is looked up at click time, so one set after start() is used too.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION && !shownUrls.isEmpty()) {
                        listener.OnBannerClick(toRealPosition(position));
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), shownUrls.get(toRealPosition(position)), (ImageView) holder.itemView);
            }
        }

        @Override
        public int getItemCount() {
            int size = shownUrls.size();
            return size > 1 ? size * LOOP_COUNT : size;
        }
    }
}
