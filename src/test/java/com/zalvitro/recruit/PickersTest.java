/*
 * Exercises the app's pickers (area, work type, the two filter screens and the map location pick)
 * plus the news list. Each picker is opened with the startActivity extra its caller sends, and its
 * result is read back through the extras ok returns. The pickers also keep their choices in static
 * App fields that preselect later openings, so fresh and cleanUp clear them around each test, and
 * cleanUp also clears the amap.location property that sets the device position. Within pickers
 * each step builds on the choices left by the one before it, so the steps must keep their order.
 */
package com.zalvitro.recruit;

import static com.zalvitro.recruit.HomeTabsTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.zalvitro.recruit.activity.*;
import com.zalvitro.recruit.app.App;
import com.zalvitro.recruit.utils.SPFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The pickers of the home tabs, the map pick and the news list (issue 7). */
public class PickersTest extends AppTest {

    @Before
    public void fresh() {
        clearSelections();
    }

    @After
    public void cleanUp() {
        System.clearProperty("amap.location");
        clearSelections();
    }

    /** A picker started with the intent its caller sends. */
    static <T extends Activity> T open(Class<T> cls, String from) {
        // from may be null, which puts a null startActivity extra: the case of a caller that sends
        // none.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("startActivity", from);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Confirms the picker and gives the extras it returned with RESULT_OK, e.g. "1,,4". */
    static String ok(Activity picker, String... keys) {
        // Taps 确定 only when the picker has not already finished on a choice. The result must be
        // RESULT_OK, and the named extras are joined with commas, where a missing extra appears as
        // null.
        if (!picker.isFinishing()) {
            tap(picker.findViewById(R.id.bt_ok));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Bundle b = shadowOf(picker).getResultIntent().getExtras();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            s.append(i == 0 ? "" : ",").append(b.getString(keys[i]));
        }
        return s.toString();
    }

    @Test
    public void pickers() {
        // 城市选择: preselected from the located place, then from the last choice
        call("zlUser/zlUser/setUserPuls", signIn("13900000101", "2"));
        // The located place is 福田区 of 深圳市 in 广东省, so the area picker opens with those preselected
        // and the test only changes the district.
        System.setProperty("amap.location", "22.5431,114.0579,广东省,深圳市,福田区,440304");
        Activity home = home(LookLiveMainActivity.class);
        Intent request = clickAndNext(home, R.id.rl_area_select);
        Activity area = start(request, AreaSelectActivity.class);
        row(list(area, R.id.list_view_right, 2), 1);  // 广东省 / 深圳市 already chosen: 南山区
        assertEquals("广东省,440000,深圳市,440300,南山区,440305,22.543099",
                ok(area, "left", "idLeft", "center", "idCenter", "right", "idRight", "latRight"));
        // The positions are stored statically: 2, 1 and 1 for 广东省, 深圳市 and 南山区. The next opening
        // reads them.
        assertEquals("2,1,1", App.SELECT_LEFT_P + "," + App.SELECT_CENTER_P + "," + App.SELECT_RIGHT_AREA_P);
        answer(home, request, area);
        assertEquals("深圳市", text(home, R.id.tv_area));
        // Reopened without a new location, the picker starts from the last choice, where district
        // row 0 is 福田区.
        area = open(AreaSelectActivity.class, null);
        row(list(area, R.id.list_view_right, 2), 0);
        assertEquals("深圳市,福田区", ok(area, "center", "right"));
        // from 分类: 不限 is kept, and then nothing is preselected
        area = open(AreaSelectActivity.class, "classify");
        tap(area.findViewById(R.id.tv_title_right));
        assertEquals("skip,unlimited", ok(area, "skip") + "," + App.SELECT_AREA_UNLIMITED_CLASSIFY);
        // Opened again from 分类, nothing is preselected. The second province, its only city and its
        // third district give 上海市 and 浦东新区, and the trailing comma shows the unlimited mark is
        // empty again.
        area = open(AreaSelectActivity.class, "classify");
        row(list(area, R.id.list_view_left, 3), 1);
        row(list(area, R.id.list_view_center, 1), 0);
        row(list(area, R.id.list_view_right, 3), 2);
        assertEquals("上海市,浦东新区,310115,", ok(area, "left", "right", "idRight") + "," + App.SELECT_AREA_UNLIMITED_CLASSIFY);

        // 工种选择: a category, then one of its types
        Activity type = open(WorkTypeSelectActivity.class, null);
        row(list(type, R.id.list_view_left, 4), 1);  // 装饰装修
        row(list(type, R.id.list_view_right, 4), 2);
        // The result gives the chosen type's name and its id.
        assertEquals("吊顶工,203", ok(type, "type", "typeId"));

        // 筛选 (jobs): from the home with real name, then 清空; from 分类 with can-sign
        String[] homeKeys = {"idSalary", "idSettleMode", "idSkilledDegree", "idIsRealName"};
        // From the home screen, monthly settlement and real name are set by taps and 普通工 is chosen
        // from the grid. No salary order was tapped, so idSalary stays empty.
        Activity filter = open(FilterActivity.class, "home");
        tap(filter.findViewById(R.id.rl_month_settle));
        tap(filter.findViewById(R.id.rl_already_real_name));
        row(list(filter, R.id.grid_view, 4), 2);  // 普通工
        assertEquals(",2,2,1", ok(filter, homeKeys));
        // The home filter keeps its choices in the statics that end in LIVE_HOME.
        assertEquals("2,2,1", App.SELECT_SETTLE_LIVE_HOME + "," + App.SELECT_SKILLED_DEGREE_LIVE_HOME + ","
                + App.SELECT_REAL_NAME_MARK_LIVE_HOME);
        filter = open(FilterActivity.class, "home");
        // The grid is waited for so it is loaded before 清空. 清空 then resets both the returned ids
        // and the statics to empty strings.
        list(filter, R.id.grid_view, 4);
        tap(filter.findViewById(R.id.bt_empty));
        assertEquals(",,,", ok(filter, homeKeys));
        assertEquals("", App.SELECT_SETTLE_LIVE_HOME + App.SELECT_SKILLED_DEGREE_LIVE_HOME + App.SELECT_REAL_NAME_MARK_LIVE_HOME);
        filter = open(FilterActivity.class, "classify");
        // From 分类 the contract row is shown. High-to-low salary and can-sign each give 1, and with
        // no proficiency picked, idSkilledDegree comes back as 4.
        assertEquals(View.VISIBLE, filter.findViewById(R.id.rl_contract_agreement_desc).getVisibility());
        tap(filter.findViewById(R.id.rl_salary_high_low));
        tap(filter.findViewById(R.id.rl_can_signed));
        list(filter, R.id.grid_view, 4);
        assertEquals("1,,4,1", ok(filter, "idSalary", "idSettleMode", "idSkilledDegree", "isCanSigned"));
        assertEquals("1,1", App.SELECT_SALARY_LIVE_CLASSIFY + "," + App.SELECT_AGREEMENT_LIVE_CLASSIFY);

        // 筛选 (job seekers): recruit type, salary order, proficiency
        filter = open(FilterLookWorkActivity.class, "home");
        tap(filter.findViewById(R.id.rl_salary_low_high));
        row(list(filter, R.id.gv_identity_type, 4), 3);  // 施工队
        row(list(filter, R.id.gv_skilled_degree, 4), 1);  // 熟练工
        assertEquals("0,3,3", ok(filter, "idSalary", "idType", "idSkilledDegree"));
        assertEquals("0,3,3", App.SELECT_HIGH_LOW_HOME + "," + App.SELECT_IDENTITY_TYPE_HOME + "," + App.SELECT_SKILLED_DEGREE_HOME);
        filter = open(FilterLookWorkActivity.class, "classify");
        // From 分类 the salary-order row is hidden, and the result also carries the chosen type's
        // name.
        assertEquals(View.GONE, filter.findViewById(R.id.rl_salary_desc).getVisibility());
        row(list(filter, R.id.gv_identity_type, 4), 1);  // 个人
        assertEquals("个人,1,1", ok(filter, "typeSelect", "idType") + "," + App.SELECT_IDENTITY_TYPE_CLASSIFY);
    }

    @Test
    public void dragLocation() {
        String boss = signIn("13900000111", "1");
        // One employer posts two jobs, in areas 110101 and 310101, for the home list to order by
        // distance.
        job(boss, "110101", "101", "200", false);
        job(boss, "310101", "102", "300", false);
        call("zlUser/zlUser/setUserPuls", signIn("13900000112", "2"));
        // BEIJING puts the device in 北京, so under 附近 the 北京 job, 瓦工, comes first.
        System.setProperty("amap.location", BEIJING);
        Activity home = home(LookLiveMainActivity.class);
        ListView list = waitForRows(home, 2);
        tap(home.findViewById(R.id.tv_nearby));
        waitUntil(() -> "瓦工,木工".equals(rows(list, R.id.tv_title)));  // 北京's job nearest
        Intent request = clickAndNext(home, R.id.rl_area_select);
        Activity map = start(request, DragLocationActivity.class);
        ListView places = list(map, R.id.list_view, 1);
        assertEquals("劳动人民文化宫", text(places.getChildAt(0), R.id.tv_title));  // nearest the device
        ((MapView) map.findViewById(R.id.map_view)).getMap()
                .moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.2400, 121.4905), 16));  // to 外滩
        // Moving the camera to 外滩 makes the screen look for places around the new centre, and the
        // top entry changes once that answer arrives.
        waitUntil(() -> "外滩".equals(text(places.getChildAt(0), R.id.tv_title)));
        // Confirming before any place is chosen is refused with a toast.
        tap(map.findViewById(R.id.tv_title_right));
        assertEquals("请选择一个地点", ShadowToast.getTextOfLatestToast());
        row(places, 0);
        // The idle lets the adapter redraw before the chosen row's mark is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, places.getChildAt(0).findViewById(R.id.iv_selected).getVisibility());
        tap(map.findViewById(R.id.tv_title_right));
        // The result carries the place, its city, its area code and its coordinates. Answering the
        // home with it switches the area label to 上海市 and puts 木工 first.
        assertEquals("外滩,上海市,310101,31.240018,121.490546", ok(map, "title", "areaCity", "areaCode", "latitude", "longitude"));
        answer(home, request, map);
        assertEquals("上海市", text(home, R.id.tv_area));
        waitUntil(() -> "木工,瓦工".equals(rows(list, R.id.tv_title)));  // now 上海's job nearest
    }

    @Test
    public void newsConsult() throws Exception {
        call("zlUser/zlUser/setUserPuls", signIn("13900000121", "2"));
        Activity home = home(LookLiveMainActivity.class);
        Activity news = start(clickAndNext(home, R.id.rl_news_consult), NewsConsultActivity.class);
        // The news list has four items on one page, and its first row opens a WebActivity on the
        // server page of news 4.
        ListView list = list(news, R.id.list_view, 4);
        row(list, 0);
        Intent page = nextStarted();
        assertOpens(WebActivity.class, page);
        assertEquals(server.url() + "/page/news/4", page.getStringExtra("url"));  // the newest first
        // Dragging past the end asks for a second page, which is empty and reported as 没有更多数据了. A
        // pull then reloads page one to the same four items.
        drag(list, -600);  // the end: no second page
        waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        SwipeRefreshLayout swipe = news.findViewById(R.id.swipe_refresh);
        pull(swipe);
        waitUntil(() -> !swipe.isRefreshing());
        assertEquals(4, list.getAdapter().getCount());
    }

    /** 城市选择 with a located place it finds only in part: each list shows the entries its taps pick. */
    @Test
    public void areaPickerWithAPartlyFoundLocation() {
        // Each case gives a saved province, city and district, the city and district rows it
        // expects, and the result of tapping the second district. A province the data lacks leads
        // to 北京市. A province with no city gives its cities with 广州市's districts, and a city with
        // no district gives that city's districts.
        String[][] located = {{"台湾省", "台北市", "信义区"}, {"广东省", "", ""}, {"广东省", "深圳市", ""}};
        String[] shown = {"北京市|东城区,西城区,朝阳区,海淀区", "广州市,深圳市|越秀区,海珠区,天河区", "广州市,深圳市|福田区,南山区"};
        String[] picked = {"北京市,北京市,西城区", "广东省,广州市,海珠区", "广东省,深圳市,南山区"};
        for (int i = 0; i < located.length; i++) {
            // Choices are cleared each round, so only the saved location decides what is
            // preselected.
            clearSelections();
            SPFileUtils.setLocProvince(located[i][0]);
            SPFileUtils.setLocCity(located[i][1]);
            SPFileUtils.setLocArea(located[i][2]);
            Activity area = open(AreaSelectActivity.class, null);
            ListView right = list(area, R.id.list_view_right, 2);
            assertEquals(shown[i], rows(area.findViewById(R.id.list_view_center), R.id.tv_type) + "|" + rows(right, R.id.tv_type));
            row(right, 1);
            assertEquals(picked[i], ok(area, "left", "center", "right"));
        }
    }

    /** 清空 on the filters opened without a network, their lists never loaded. */
    @Test
    public void filtersClearWithoutNetwork() {
        // Without network the filters' lists never load. 清空 must still work from both callers,
        // returning an empty string for the cleared id.
        network(false);
        for (String from : new String[]{"home", "classify"}) {
            Activity filter = open(FilterActivity.class, from);
            tap(filter.findViewById(R.id.rl_salary_high_low));
            tap(filter.findViewById(R.id.bt_empty));
            assertEquals("", ok(filter, "idSalary"));
            filter = open(FilterLookWorkActivity.class, from);
            tap(filter.findViewById(R.id.bt_empty));
            assertEquals("", ok(filter, "idType"));
        }
    }
}
