/*
 * Lets the user pick a place by dragging an AMap map and returns it to the caller. onCreate
 * forwards to mapView before init fetches the AMap and wires the row taps and the camera listener.
 * initCenter then moves the camera, and each finished camera move calls searchNearby, which starts
 * an asynchronous POI search. The newest answer goes to showList, which replaces the rows shared
 * with the adapter and clears the selection. The tv_title_right handler reads the ticked row, and
 * the remaining lifecycle methods forward to mapView.
 */
package com.zalvitro.recruit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.adapter.DragLocationAdapter;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.DragLocationBean;
import com.zalvitro.recruit.utils.LocGaoDeUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：拖动地图选择地点
 * The map opens at the stored location (or locates first); each time the map stops moving, the
 * places within SEARCH_RADIUS metres of its centre are listed, nearest first. A tapped row is
 * ticked; 确定 returns it with RESULT_OK and the String extras title, address, areaCity,
 * areaCode, longitude, latitude. Back returns nothing.
 */
@ContentView(R.layout.activity_drag_location)
public class DragLocationActivity extends BaseActivity {

    /** 搜索半径（米） */
    private static final int SEARCH_RADIUS = 3000;
    /**
     * Both camera moves in initCenter use this zoom.
     */
    private static final float MAP_ZOOM = 16f;
    /**
     * Only page 1 is requested, so at most this many places are listed.
     */
    private static final int PAGE_SIZE = 20;
    /** 搜索的地点类别 */
    private static final String POI_TYPES = "风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务"
            + "|购物服务|住宿服务|餐饮服务|生活服务|体育休闲服务|医疗保健服务|公司企业|地名地址信息";

    /**
     * These are already set when super.onCreate returns, because onCreate uses mapView right after
     * that call.
     */
    @ViewInject(R.id.map_view)
    MapView mapView;
    @ViewInject(R.id.list_view)
    ListView listView;
    @ViewInject(R.id.tv_no_data)
    TextView noData;
    @ViewInject(R.id.tv_title)
    TextView title;

    private Context context;
    private AMap aMap;
    private DragLocationAdapter adapter;
    /**
     * The adapter holds this same list; showList changes it in place rather than replacing it, so
     * the adapter sees the new rows.
     */
    private final List<DragLocationBean> list = new ArrayList<>();
    /** 选中的行，-1 表示未选 */
    private int selected = -1;
    /** Only the answer to the newest search is shown. */
    private int searchSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view needs onCreate before getMap() is used.
        mapView.onCreate(savedInstanceState);
        init();
        // A null bundle means a first start, so the map needs an initial centre; on recreation the
        // camera is already restored.
        if (savedInstanceState == null) {
            initCenter();
        } else {
            // recreated: the map kept its camera, list what is around it again
            searchNearby(aMap.getCameraPosition().target);
        }
    }

    private void init() {
        context = this;
        title.setText("选择地点");
        adapter = new DragLocationAdapter(context, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept alongside the adapter's own highlight because the confirm handler reads
                // this index; showList sets it back to -1.
                selected = position;
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        // Valid only after mapView.onCreate has run in onCreate.
        aMap = mapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // initCenter's stored-location and located branches do not search themselves; they rely on
        // this callback firing after moveCamera.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                searchNearby(position.target);
            }
        });
    }

    /**
     * Centres the map on the stored location; without one, locates first. If locating fails the
     * map stays where it is and the places around it are listed.
     */
    private void initCenter() {
        // An empty or unparseable stored value gives null, which falls through to locating.
        LatLng stored = parseLatLng(SPFileUtils.getLocLatitude(), SPFileUtils.getLocLongitude());
        if (stored != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(stored, MAP_ZOOM));
            return;
        }
        LocGaoDeUtils.instance().initLocation(this, new LocGaoDeUtils.onCallBackLocation() {
            @Override
            public void onCallBackLocation(boolean isLocated, double longitude, double latitude,
                                           String adCode, String city, String area) {
                LogUtils.d("--------", "---------DragLocation initLoc----------state:" + isLocated);
                // Locating may answer after the page is closing, when the map must not be touched.
                if (isFinishing()) {
                    return;
                }
                if (isLocated) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), MAP_ZOOM));
                } else {
                    ToastUtil.showToast(context, "定位失败，请拖动地图选择地点");
                    // The camera was not moved, so no camera callback will come; the search is
                    // started here for the current centre.
                    searchNearby(aMap.getCameraPosition().target);
                }
            }
        });
    }

    /**
     * Returns null when either text is empty or not a number, e.g. lat "30.5" with lng "abc".
     */
    private static LatLng parseLatLng(String lat, String lng) {
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return null;
        }
        try {
            return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** 搜索中心点附近的地点 */
    private void searchNearby(LatLng center) {
        // Each search takes a new number. If the user drags twice and search 1 answers after
        // search 2, seq 1 no longer equals searchSeq 2, so the stale answer is dropped.
        final int seq = ++searchSeq;
        // With no keyword and no city, only the types and the bound below select the results.
        PoiSearch.Query query = new PoiSearch.Query("", POI_TYPES, "");
        query.setPageSize(PAGE_SIZE);
        query.setPageNum(1);
        PoiSearch poiSearch = new PoiSearch(context, query);
        // A circle of SEARCH_RADIUS metres around the centre; the class comment's nearest-first
        // order is left to the search service.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(center.latitude, center.longitude), SEARCH_RADIUS));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                if (seq != searchSeq || isFinishing()) {
                    return;
                }
                LogUtils.d("--------", "---------onPoiSearched----------rCode:" + rCode);
                List<DragLocationBean> beans = new ArrayList<>();
                // On failure the list is still replaced with an empty one, so rows for the old
                // centre disappear and the no-data view shows.
                if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPois() != null) {
                    for (PoiItem item : result.getPois()) {
                        beans.add(toBean(item));
                    }
                } else {
                    ToastUtil.showToast(context, "搜索附近地点失败");
                }
                showList(beans);
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });
        poiSearch.searchPOIAsyn();
    }

    private void showList(List<DragLocationBean> beans) {
        list.clear();
        list.addAll(beans);
        // Indexes refer to the old rows, so a kept selection could point at a different place.
        selected = -1;
        adapter.setSelectedPosition(-1);
        adapter.notifyDataSetChanged();
        // Scrolls back to the first row, the nearest place, for every new result.
        listView.setSelection(0);
        noData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static DragLocationBean toBean(PoiItem item) {
        String province = nonNull(item.getProvinceName());
        String city = nonNull(item.getCityName());
        String area = nonNull(item.getAdName());
        String snippet = nonNull(item.getSnippet());
        // 完整地址：省（直辖市不重复）+ 市 + 区 + 街道
        String prefix = (province.equals(city) ? "" : province) + city + area;
        String address = snippet.startsWith(prefix) ? snippet : prefix + snippet;
        LatLonPoint point = item.getLatLonPoint();
        // Coordinates are stored as text, latitude before longitude in the constructor, and come
        // back out as the String extras.
        return new DragLocationBean(nonNull(item.getTitle()), address, city, nonNull(item.getAdCode()),
                String.valueOf(point.getLatitude()), String.valueOf(point.getLongitude()));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * 确定：返回选中的地点（rl_back 在布局里用 android:onClick="finish" 关闭页面）。
     */
    @Event({R.id.tv_title_right})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_right:
                // Covers both no choice (-1) and an index beyond the current rows.
                if (selected < 0 || selected >= list.size()) {
                    ToastUtil.showToast(context, "请选择一个地点");
                    return;
                }
                DragLocationBean bean = list.get(selected);
                Intent intent = new Intent();
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("address", bean.getAddress());
                intent.putExtra("areaCity", bean.getAreaCity());
                intent.putExtra("areaCode", bean.getAreaCode());
                intent.putExtra("longitude", bean.getLongitude());
                intent.putExtra("latitude", bean.getLatitude());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * MapView must receive the activity's lifecycle calls; this and the three overrides below
     * forward them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
