/*
 * Shows a paged list of skill-training videos and plays one inline inside the tapped row, using a
 * single VideoView that moves between row containers. onCreate builds the dialog and the player.
 * onLoading then wires the adapter, the scroll listener and pull-to-refresh, and requests page 1.
 * Each page the server returns is appended to beanArrayList, and mVideos is rebuilt from it, so a
 * row position indexes both lists. mCurPosition tracks the playing row and is reset to -1 by
 * releaseVideoView and by the player's idle callback; tapping a row also posts a play-count
 * increase for that item.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.adapter.SkillTrainAdapter;
import com.zalvitro.recruit.adapter.VideoListViewAdapter;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.SkillTrainBean;
import com.zalvitro.recruit.bean.VideoBean;
import com.zalvitro.recruit.inter.OnItemChildClickListener;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 技能培训
 */
@ContentView(R.layout.skill_train)
public class SkillTrainActivity extends BaseActivity implements OnItemChildClickListener {
    /**
     * The injected views below are used by init straight after super.onCreate, so they must
     * already be bound by then.
     */
    @ViewInject(R.id.tv_title) TextView title;

    @ViewInject(R.id.list_view) ListView listView;
    @ViewInject(R.id.rl_no_data) RelativeLayout noData;
    @ViewInject(R.id.swipe_refresh) SwipeRefreshLayout swipeRefresh;
    private Context context;
    private ProgressDialog progressDialog;
    private SkillTrainAdapter adapter;
    /**
     * Every item loaded since the last refresh, in server order. onItemChildClick reads an item's
     * id from here by row position, so this list must stay index-aligned with mVideos.
     */
    private ArrayList<SkillTrainBean.ZlSkillTrainingsBean> beanArrayList = new ArrayList<>();
    /**
     * Page number sent to the server, starting at 1. The scroll listener increments it before a
     * load, and the failure and empty-page paths step it back so that the same page is requested
     * next time.
     */
    private int page = 1;

    private StandardVideoController mController;
    private TitleView mTitleView;
    private VideoView mVideoView;

    /**
     * Display list handed to adapterVideo; it is rebuilt from beanArrayList on every non-empty
     * page.
     */
    private List<VideoBean> mVideos = new ArrayList<>();
    private VideoListViewAdapter adapterVideo;
    private String videoPath;

    /**
     * Row whose container currently holds mVideoView, or -1 when none does; onItemChildClick uses
     * it to ignore a repeat tap on the playing row.
     */
    private int mCurPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        initValues();
        initDialog();
        // The player is built before onLoading attaches the listeners that attach it to rows and
        // release it.
        initVideoView();

        onLoading();
    }

    private void initValues() {
        context = this;
        title.setText("技能培训");
    }

    /**
     * 初始化二级页面（播放）视频
     */
    private void initVideoView() {
        // One VideoView serves the whole list and is moved into whichever row is tapped, rather
        // than one player per row.
        mVideoView = new VideoView(this);
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                //监听VideoViewManager释放，重置状态
                if (playState == VideoView.STATE_IDLE) {
                    // On idle the player leaves its row and the position is cleared, so a later
                    // tap on that same row starts playback again instead of being ignored.
                    Utils.removeViewFormParent(mVideoView);
                    mCurPosition = -1;
                }
            }
        });
        mController = new StandardVideoController(this);
        mController.addControlComponent(new ErrorView(this));
        mController.addControlComponent(new CompleteView(this));
        mController.addControlComponent(new GestureView(this));
        mTitleView = new TitleView(this);
        // mTitleView is kept in a field so onItemChildClick can set the title of each video it
        // plays.
        mController.addControlComponent(mTitleView);
        mController.addControlComponent(new VodControlView(this));
        // Lets the controller react to device orientation; releaseVideoView forces portrait back
        // when playback is released.
        mController.setEnableOrientation(true);
        mVideoView.setVideoController(mController);
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    @Event(value = {R.id.rl_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * 加载技能培训数据
     */
    public void loadSkillTrain() {
        // Without a network the method returns before any request: the refresh indicator stops
        // and a page advanced for loading more steps back.
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            swipeRefresh.setRefreshing(false);
            if (page > 1) {
                page--;
            }
            return;
        }

        HashMap<String, Object> hashMap = new HashMap<>();
        // The page counter is shared with the scroll and refresh handlers, and the server is asked
        // for 10 items per page.
        hashMap.put("page", page);
        hashMap.put("pageSize", "10");
        XUtils.getInstance().post("https://app.recruit-service.example/boot/zlSkillTraining/zlSkillTraining/selectAllSkillTrainings", hashMap, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                LogUtils.d("------", "-------loadSkillTrain--------res:" + res);

                // The refresh indicator and the dialog are both closed on every response, whether
                // it succeeded or not.
                if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (isSuccess) {
                    Gson gson = new Gson();
                    SkillTrainBean skillTrainBean = gson.fromJson(res, SkillTrainBean.class);
                    LogUtils.d("------", "-------loadSkillTrain--------size:" + skillTrainBean.getZlSkillTrainings().size());
                    // Clearing here matters when page 1 comes back empty: the adapter is then
                    // notified with an empty list and the no-data view is shown.
                    if (page == 1) {
                        mVideos.clear();
                    }
                    if (skillTrainBean.getZlSkillTrainings().size() > 0) {
                        beanArrayList.addAll(skillTrainBean.getZlSkillTrainings());
                        // 按全部已加载数据重建视频列表，与beanArrayList保持下标一致
                        mVideos.clear();
                            for (int i = 0; i < beanArrayList.size(); i++) {
                                // Example: after two full pages, mVideos holds 20 entries, each
                                // built from one item's title text, background picture, video path
                                // and cumulative count.
                                mVideos.add(new VideoBean(beanArrayList.get(i).getTitleIntroduce(), beanArrayList.get(i).getBackgroundPicture(), beanArrayList.get(i).getVideoPath(),  beanArrayList.get(i).getCumulativeNumber()));
                            }
                        adapterVideo.setList(mVideos);
                        adapterVideo.notifyDataSetChanged();
                        noData.setVisibility(View.GONE);
                    } else {
                        adapterVideo.notifyDataSetChanged();
                        // An empty page after the first only shows a toast, and the next load asks
                        // for that page again.
                        if (page != 1 && skillTrainBean.getZlSkillTrainings().size() == 0) {
                            ToastUtil.showToast(context, "没有更多数据了");
                        }
                        if (page == 1 && skillTrainBean.getZlSkillTrainings().size() == 0) {
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            noData.setVisibility(View.GONE);
                            page--;
                        }
                    }
                } else {
                    // A failed first page shows the no-data view. A failed later page leaves the
                    // list as it is, and the next load asks for that page again.
                    if (page == 1) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        page--;
                    }
                }
            }
        });
    }

    /**
     * Returns a frame near time 0 of the media at url, or null when setDataSource rejects the url;
     * the finally block releases the retriever on every path. With OPTION_NEXT_SYNC, the frame is
     * the first sync frame at or after the requested time.
     */
    public static Bitmap getBitmapFormUrls(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(url, new HashMap()); //根据url获取资源，同时new了一个hashMap
            } else {
                retriever.setDataSource(url);
            }
            //获得第一帧图片
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_NEXT_SYNC);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        return null;
    }

    /**
     * 观看视频，累计播放人数+1
     */
    public void loadAddNum(String id) {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit-service.example/boot/zlSkillTraining/zlSkillTraining/updateCumulativeNumber", hashMap, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                // The refresh indicator is also stopped here, in case a pull-to-refresh is still
                // running when the play count is posted.
                if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                LogUtils.d("------", "-------loadAddNum--------res:" + res);
            }
        });
    }

    /**
     * Creates the adapter over mVideos and sets this activity as its row-click listener. It then
     * attaches the scroll and refresh listeners and requests the first page.
     */
    private void onLoading() {
        adapterVideo = new VideoListViewAdapter(this, mVideos);
        adapterVideo.setOnItemChildClickListener(this);
        listView.setAdapter(adapterVideo);
        adapterVideo.notifyDataSetChanged();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // onScroll tracks the top and bottom rows only while this is true, meaning the user is
            // dragging or the list is flinging.
            private boolean scrollFlag = false;
            //上次第一个可视元素
            private int lastFirstVisibleItem = 0;
            //上次最后一个可视元素
            private int lastVisibleItem = 0;
            //可视windows顶部
            private View firstView;

            private View lastView;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                //第一个条件是判断状态值，第二个条件判断此view是否是最底部的一个元素，第三个判断已加载的数据是否多于一条
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() ==
                        absListView.getCount()-1&&beanArrayList!=null&&beanArrayList.size()>1) {
                    // Example: with 10 rows loaded and the last row visible when scrolling stops,
                    // page goes from 1 to 2 and the next 10 items are requested.
                    page++;
                    loadSkillTrain();
                }
                switch (scrollState) {
                    // 当不滚动时
                    case SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        break;
                    // 当开始滚动时
                    case SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    // 当滚动时
                    case SCROLL_STATE_FLING:
                        scrollFlag = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollFlag) {
                    // Compares with the previous callback. A larger first index means rows have
                    // left at the top, so the old top row is checked. A smaller last index means
                    // rows have left at the bottom.
                    if (lastFirstVisibleItem < firstVisibleItem) {
                        //上滑
                        gcView(firstView);
                    } else if (lastVisibleItem > firstVisibleItem + visibleItemCount - 1) {
                        //下滑
                        gcView(lastView);
                    }
                    lastFirstVisibleItem = firstVisibleItem;
                    lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
                    // The edge views are saved so the next callback can check whichever one
                    // scrolled out; getChildAt counts visible children, so index 0 is the top row.
                    firstView = view.getChildAt(0);
                    lastView = view.getChildAt(visibleItemCount - 1);
                }
            }

            /**
             * 回收被滑出去的View控件
             */
            private void gcView(View view) {
                if (view == null) {
                    return;
                }
                //找到item布局内的播放器容器
                FrameLayout frameLayout = view.findViewById(R.id.player_container);
                //判断内部是否缓存着内部播放器，如果是，进行一些资源的释放
                View child = frameLayout.getChildAt(0);
                // Only the row that holds the shared player triggers a release, and only when the
                // player is not in full screen.
                if (child != null && child == mVideoView) {
                    if (!mVideoView.isFullScreen()) {
                        releaseVideoView();
                    }
                }
            }
        });

        /**
         * 刷新事件
         */
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page and clearing both lists before the request makes the list start
                // over from page 1.
                page = 1;
                beanArrayList.clear();
                mVideos.clear();
                adapterVideo.notifyDataSetChanged();
                loadSkillTrain();
            }
        });

        // First request, for page 1.
        loadSkillTrain();
    }

    @Override
    public void onItemChildClick(int position) {
        LogUtils.d("---------", "------------onItemChildClick---------");
        // A second tap on the playing row is ignored; a tap on another row first releases the
        // current playback.
        if (mCurPosition == position) return;
        if (mCurPosition != -1) {
            releaseVideoView();
        }
        VideoBean videoBean = mVideos.get(position);
        mVideoView.setUrl(videoBean.getUrl());
        mTitleView.setTitle(videoBean.getTitle());
        // The row's tag is cast to the adapter's ViewHolder. Its prepare view is added to the
        // controller, and its container receives the player at index 0.
        VideoListViewAdapter.ViewHolder viewHolder = (VideoListViewAdapter.ViewHolder) adapterVideo.getItemView(position).getTag();
        mController.addControlComponent(viewHolder.mPrepareView, true);
        // The player is detached from its previous row before addView, since a view can have only
        // one parent.
        Utils.removeViewFormParent(mVideoView);
        viewHolder.mPlayerContainer.addView(mVideoView, 0);
        mVideoView.start();
        mCurPosition = position;

        // The play count is posted after playback starts, with the id taken from beanArrayList,
        // which shares row positions with mVideos.
        loadAddNum(beanArrayList.get(position).getId());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is released rather than paused when the activity leaves the foreground, so the
        // user has to tap a row again after returning.
        releaseVideoView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoView.resume();
    }

    private void releaseVideoView() {
        // After release, full screen is left and the orientation is forced back to portrait, so
        // the list returns to its normal layout.
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mCurPosition = -1;
    }

    @Override
    public void onBackPressed() {
        // Back goes to the player first (it leaves full screen). The activity finishes only when
        // that returns false.
        if (mVideoView.onBackPressed()) return;
        super.onBackPressed();
    }
}
