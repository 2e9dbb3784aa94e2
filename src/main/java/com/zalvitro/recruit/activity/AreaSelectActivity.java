/*
 * Shows a three-level area picker (top-level list, its children, their children) in three
 * side-by-side lists, filled from one POST request whose JSON result Gson parses into
 * AreaSelectBean items. Two loaders fill the lists. loadArea preselects rows from positions saved
 * in App fields or from the located province, city and district read through SPFileUtils.
 * loadAreaClassify fills only the first list and preselects nothing. Tapping a row in the third
 * list returns names, ids and coordinates to the caller and saves the three positions in App for
 * the next opening; the title-bar button instead returns a "skip" result.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.adapter.AreaSelectCenterAdapter;
import com.zalvitro.recruit.adapter.AreaSelectLeftAdapter;
import com.zalvitro.recruit.adapter.AreaSelectRightAdapter;
import com.zalvitro.recruit.app.App;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.AreaSelectBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * description ： 地区选择
 */

@ContentView(R.layout.activity_area_select)
public class AreaSelectActivity extends BaseActivity {
    /**
     * Set to this activity in initValues; the anonymous listeners pass it to the adapters and the
     * toast helper.
     */
    private Context context;
    /**
     * Built in initDialog before either loader runs; a loader shows it just before posting and
     * hides it in onSuccess.
     */
    private ProgressDialog progressDialog;
    /**
     * Row indexes for the three levels: idleftP indexes the parsed list, idCenterP that item's
     * children and idRightP the grandchildren. Each starts at 0 in a new activity, is changed by
     * preselection or taps, and is copied into App as a string when the final row is tapped.
     */
    private int idleftP = 0, idCenterP = 0, idRightP = 0;
    /**
     * Intent extra read in initValues; the value "classify" picks the loader in init and makes the
     * skip button set App.SELECT_AREA_UNLIMITED_CLASSIFY.
     */
    private String startActivity;
    /**
     * Each of the three adapters is replaced with a new instance whenever its list has to show
     * other data, instead of having its data changed in place.
     */
    private AreaSelectCenterAdapter adapterCenter;
    private AreaSelectRightAdapter adapterRight;
    private AreaSelectLeftAdapter adapterLeft;
    /**
     * The three lists hold the three area levels from left to right; the listeners later read rows
     * by the positions they report.
     */
    @ViewInject(R.id.list_view_left)
    ListView listViewLeft;
    @ViewInject(R.id.list_view_center)
    ListView listViewCenter;
    @ViewInject(R.id.list_view_right)
    ListView listViewRight;
    /**
     * Right-hand title text, made visible in initValues and used as the skip button in onClick.
     */
    @ViewInject(R.id.tv_title_right)
    TextView titleRight;
    @ViewInject(R.id.tv_title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads data once per activity instance; nothing reloads when the user returns to it.
        init();
    }

    /**
     * The order matters: initValues reads startActivity before the check below, and initDialog
     * creates the dialog that both loaders show.
     */
    private void init() {
        initValues();
        initDialog();
        // Only a "classify" opening after an earlier skip takes the unpreselected loader. Other
        // openings, including a "classify" opening after a final row was picked there, run
        // loadArea.
        if ("classify".equals(startActivity) && "unlimited".equals(App.SELECT_AREA_UNLIMITED_CLASSIFY))
            loadAreaClassify();
        else
            loadArea();
    }

    private void initValues() {
        context = this;
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("不限");
        title.setText("城市");
        // A missing extra yields null; "classify".equals(null) is false, so such openings always
        // use loadArea and never set the skip flag.
        startActivity = getIntent().getStringExtra("startActivity");
    }

    private void initDialog() {
        // The dialog has only a message and is not shown here; the loaders show it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    @Event({R.id.tv_title_right, R.id.rl_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // Back calls no setResult, so the caller gets Android's default RESULT_CANCELED
                // and no extras.
                finish();
                break;
            case R.id.tv_title_right:
                Intent intent = new Intent();
                // The skip result carries only the "skip" extra and none of the area extras, so a
                // caller can tell it from a real choice.
                intent.putExtra("skip", "skip");
                setResult(RESULT_OK, intent);
                if ("classify".equals(startActivity))
                    App.SELECT_AREA_UNLIMITED_CLASSIFY = "unlimited";
                finish();
                break;
        }
    }

    /**
     * 加载城市
     */
    public void loadAreaClassify() {
        // Returns before the dialog is shown, so an offline start leaves all three lists empty and
        // no dialog stays open.
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }

        // The request carries an empty parameter map; the server returns the whole area tree in
        // one response.
        HashMap<String, Object> param = new HashMap<>();
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit-service.example/boot/zlLookingJob/zlLookingJob/selectByCity",
                param, new XUtils.NetResponseListener() {
                    @Override
                    public void onSuccess(String result, boolean status) {
                        // The dialog is dismissed before status is checked, so it goes away on
                        // both success and failure.
                        if (progressDialog != null) progressDialog.dismiss();
                        LogUtils.d("------", "-------loadArea--------res:" + result);
                        // When status is false nothing is parsed and the lists stay empty.
                        if (status) {
                            Gson gson = new Gson();
                            // Parses a JSON array of top-level items; each holds children of type
                            // ChildrenBeanX, and those hold children of type ChildrenBean, giving
                            // the three list levels.
                            final ArrayList<AreaSelectBean> beanArrayList = gson.fromJson(result, new TypeToken<ArrayList<AreaSelectBean>>() {
                            }.getType());
                            // One-element arrays serve as mutable holders that the anonymous
                            // listeners below can write to, since they may only capture
                            // effectively final locals.
                            final int[] pLeft = {0}, pCenter = {0};
                            final String[] areaLeft = new String[1], areaCenter = new String[1], areaRight = new String[1];
                            final String[] areaLeftId = new String[1], areaCenterId = new String[1], areaRightId = new String[1];
                            // An empty array adds no adapters and no listeners.
                            if (beanArrayList.size() > 0) {
                                // Only the first list is filled here. The middle and right lists
                                // stay empty until a row in the list to their left is tapped.
                                adapterLeft = new AreaSelectLeftAdapter(context, beanArrayList);
                                listViewLeft.setAdapter(adapterLeft);
                                adapterLeft.notifyDataSetChanged();
                                // idleftP is 0 in a fresh activity, so the first row is
                                // highlighted.
                                adapterLeft.setSelectedPosition(idleftP);
                                LogUtils.d("------", "-------loadArea--------市:" + SPFileUtils.getLocCity());
                                // A tap on a top-level row highlights it, shows its children in
                                // the middle list with the first one highlighted, and empties the
                                // right list so no stale districts from the old selection stay
                                // visible.
                                listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        idleftP = position;
                                        pLeft[0] = position;
                                        areaLeft[0] = beanArrayList.get(pLeft[0]).getName();
                                        areaLeftId[0] = beanArrayList.get(pLeft[0]).getId();
                                        LogUtils.d("------", "-----areaLeft:" + areaLeft[0]);
                                        LogUtils.d("------", "-----areaLeftId:" + areaLeftId[0]);
                                        adapterLeft.setSelectedPosition(pLeft[0]);
                                        adapterLeft.notifyDataSetChanged();
                                        // Example: tapping row 3 shows
                                        // beanArrayList.get(3).getChildren() in the middle list.
                                        adapterCenter = new AreaSelectCenterAdapter(context, beanArrayList.get(pLeft[0]).getChildren());
                                        listViewCenter.setAdapter(adapterCenter);
                                        adapterCenter.setSelectedPosition(0);
                                        adapterCenter.notifyDataSetChanged();
                                        // An empty list of the grandchild type clears the right
                                        // list while keeping the adapter type it expects.
                                        adapterRight = new AreaSelectRightAdapter(context, new ArrayList<AreaSelectBean.ChildrenBeanX.ChildrenBean>());
                                        listViewRight.setAdapter(adapterRight);
                                        adapterRight.notifyDataSetChanged();
                                        LogUtils.d("------", "--left---size:" + beanArrayList.get(idleftP).getChildren().size());
                                    }
                                });
                                // Children are read under idleftP, the top-level row tapped or
                                // preselected last. The right list then shows the tapped child's
                                // own children with the first highlighted.
                                listViewCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        idCenterP = position;
                                        pCenter[0] = position;
                                        areaCenter[0] = beanArrayList.get(idleftP).getChildren().get(pCenter[0]).getName();
                                        areaCenterId[0] = beanArrayList.get(idleftP).getChildren().get(pCenter[0]).getId();
                                        LogUtils.d("------", "-----areaCenter:" + areaCenter[0]);
                                        adapterCenter.setSelectedPosition(pCenter[0]);
                                        adapterCenter.notifyDataSetChanged();
                                        adapterRight = new AreaSelectRightAdapter(context, beanArrayList.get(idleftP).getChildren().get(pCenter[0]).getChildren());
                                        listViewRight.setAdapter(adapterRight);
                                        adapterRight.setSelectedPosition(0);
                                        adapterRight.notifyDataSetChanged();
                                    }
                                });
                                // A final-level tap ends the picker. It reads the top-level item
                                // at idleftP, the child at idCenterP and the grandchild at the
                                // tapped position, puts their names and ids into the result
                                // intent, and finishes.
                                listViewRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        idRightP = position;
                                        adapterRight.setSelectedPosition(position);
                                        adapterRight.notifyDataSetChanged();
                                        Intent intent = new Intent();
                                        String areaLeft = beanArrayList.get(idleftP).getName();
                                        String areaLeftId = beanArrayList.get(idleftP).getId();
                                        intent.putExtra("left", areaLeft);
                                        intent.putExtra("idLeft", areaLeftId);

                                        String areaCen = beanArrayList.get(idleftP).getChildren().get(idCenterP).getName();
                                        String areaCenId = beanArrayList.get(idleftP).getChildren().get(idCenterP).getId();
                                        // Latitude and longitude come from the middle-level item,
                                        // not from the tapped right-level item, though they are
                                        // put under the "latRight" and "lngRight" keys.
                                        String latPos = beanArrayList.get(idleftP).getChildren().get(idCenterP).getLat();
                                        String lngPos = beanArrayList.get(idleftP).getChildren().get(idCenterP).getLng();
                                        // Example: idleftP 2, idCenterP 1 and a tap on row 4 read
                                        // beanArrayList.get(2).getChildren().get(1).getChildren().get(4).
                                        areaRight[0] = beanArrayList.get(idleftP).getChildren().get(idCenterP).getChildren().get(position).getName();
                                        areaRightId[0] = beanArrayList.get(idleftP).getChildren().get(idCenterP).getChildren().get(position).getId();

                                        // Clearing the flag means the next "classify" opening runs
                                        // loadArea, which preselects from the positions saved
                                        // next.
                                        App.SELECT_AREA_UNLIMITED_CLASSIFY = "";
                                        // Positions are kept as decimal strings in App; loadArea
                                        // parses them with Integer.valueOf, and an empty string
                                        // there means nothing saved.
                                        App.SELECT_LEFT_P = String.valueOf(idleftP);
                                        App.SELECT_CENTER_P = String.valueOf(idCenterP);
                                        App.SELECT_RIGHT_AREA_P = String.valueOf(idRightP);
                                        intent.putExtra("center", areaCen);
                                        intent.putExtra("idCenter", areaCenId);
                                        intent.putExtra("right", areaRight[0]);
                                        intent.putExtra("idRight", areaRightId[0]);
                                        intent.putExtra("latRight", latPos);
                                        intent.putExtra("lngRight", lngPos);

                                        // RESULT_OK together with the extras set above is what the
                                        // caller receives when this activity finishes.
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                            }
                        }
                    }
                });
    }


    /**
     * 加载城市，按上次选择或定位位置预选
     */
    public void loadArea() {
        // Same offline check as in loadAreaClassify: a toast, no dialog and empty lists.
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }

        // Same request and response handling as in loadAreaClassify; this loader also preselects a
        // row at each of the three levels before adding the listeners.
        HashMap<String, Object> param = new HashMap<>();
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit-service.example/boot/zlLookingJob/zlLookingJob/selectByCity",
                param, new XUtils.NetResponseListener() {
                    @Override
                    public void onSuccess(String result, boolean status) {
                        if (progressDialog != null) progressDialog.dismiss();
                        LogUtils.d("------", "-------loadArea--------res:" + result);
                        if (status) {
                            Gson gson = new Gson();
                            final ArrayList<AreaSelectBean> beanArrayList = gson.fromJson(result, new TypeToken<ArrayList<AreaSelectBean>>() {
                            }.getType());
                            final int[] pLeft = {0}, pCenter = {0};
                            final String[] areaLeft = new String[1], areaCenter = new String[1], areaRight = new String[1];
                            final String[] areaLeftId = new String[1], areaCenterId = new String[1], areaRightId = new String[1];
                            if (beanArrayList.size() > 0) {
                                // First choice for the top level is the position saved by an
                                // earlier final tap. Example: App.SELECT_LEFT_P "2" highlights row
                                // 2.
                                if (!TextUtils.isEmpty(App.SELECT_LEFT_P)) {
                                    idleftP = Integer.valueOf(App.SELECT_LEFT_P);
                                    adapterLeft = new AreaSelectLeftAdapter(context, beanArrayList);
                                    listViewLeft.setAdapter(adapterLeft);
                                    adapterLeft.notifyDataSetChanged();
                                    adapterLeft.setSelectedPosition(idleftP);
                                } else {
                                    // Without a saved position, the top-level row whose name
                                    // equals the located province is chosen by the loop below.
                                    if (!TextUtils.isEmpty(SPFileUtils.getLocProvince())) {
                                        LogUtils.d("------", "-------loadArea--------size:" + beanArrayList.size() +
                                                "------locPro:" + SPFileUtils.getLocProvince());
                                        // The loop does not stop at a match, so if several names
                                        // equal the located province, the last one is selected;
                                        // with no match the first one stays selected.
                                        for (int i = 0; i < beanArrayList.size(); i++) {
                                            LogUtils.d("------", "-------loadArea-------------name:" + beanArrayList.get(i).getName());
                                            if (SPFileUtils.getLocProvince().equals(beanArrayList.get(i).getName())) {
                                                idleftP = i;
                                            }
                                        }
                                        adapterLeft = new AreaSelectLeftAdapter(context, beanArrayList);
                                        listViewLeft.setAdapter(adapterLeft);
                                        adapterLeft.notifyDataSetChanged();
                                        adapterLeft.setSelectedPosition(idleftP);
                                    }else{
                                        // With neither a saved position nor a located province,
                                        // idleftP is still 0 and the first row is highlighted.
                                        adapterLeft = new AreaSelectLeftAdapter(context, beanArrayList);
                                        listViewLeft.setAdapter(adapterLeft);
                                        adapterLeft.notifyDataSetChanged();
                                        adapterLeft.setSelectedPosition(idleftP);
                                    }
                                }

                                // The middle level is then chosen in the same order: saved
                                // position, then located city, then the first row.
                                LogUtils.d("------", "-------loadArea--------市:" + SPFileUtils.getLocCity());
                                if (!TextUtils.isEmpty(App.SELECT_CENTER_P)) {
                                    // The saved middle position indexes the children of the saved
                                    // top-level position, which is read from App.SELECT_LEFT_P
                                    // again rather than from idleftP.
                                    idCenterP = Integer.valueOf(App.SELECT_CENTER_P);
                                    adapterCenter = new AreaSelectCenterAdapter(context, beanArrayList.get(Integer.valueOf(App.SELECT_LEFT_P)).getChildren());
                                    listViewCenter.setAdapter(adapterCenter);
                                    adapterCenter.setSelectedPosition(idCenterP);
                                    adapterCenter.notifyDataSetChanged();
                                } else {
                                    if (!TextUtils.isEmpty(SPFileUtils.getLocCity())) {
                                        // The located city is searched only among the children of
                                        // the province chosen above; with no match the first city
                                        // stays selected.
                                        for (int i = 0; i < beanArrayList.get(idleftP).getChildren().size(); i++) {
                                            if (SPFileUtils.getLocCity().equals(beanArrayList.get(idleftP).getChildren().get(i).getName())) {
                                                LogUtils.d("------", "-------loadArea---for--1---市:" + beanArrayList.get(idleftP).getChildren().get(i).getName());
                                                idCenterP = i;
                                            }
                                        }
                                        adapterCenter = new AreaSelectCenterAdapter(context, beanArrayList.get(idleftP).getChildren());
                                        // Logs the middle-level name at idCenterP, which is the
                                        // matched city or the first row when nothing matched.
                                        LogUtils.d("------", "-------loadArea---for--2---市:" + beanArrayList.get(idleftP).getChildren().get(idCenterP).getName());
                                        listViewCenter.setAdapter(adapterCenter);
                                        adapterCenter.setSelectedPosition(idCenterP);
                                        adapterCenter.notifyDataSetChanged();
                                    } else {
                                        // With no located city, this shows the cities of the
                                        // province chosen above. idCenterP is still 0 here.
                                        adapterCenter = new AreaSelectCenterAdapter(context, beanArrayList.get(idleftP).getChildren());
                                        listViewCenter.setAdapter(adapterCenter);
                                        adapterCenter.setSelectedPosition(idCenterP);
                                        adapterCenter.notifyDataSetChanged();
                                    }
                                }
                                // The right level follows the same order: saved position, then
                                // located district, then the first row. The saved case reads its
                                // list through the saved top and middle positions.
                                if (!TextUtils.isEmpty(App.SELECT_RIGHT_AREA_P)) {
                                    idRightP = Integer.valueOf(App.SELECT_RIGHT_AREA_P);
                                    // Example: saved positions "2", "1" and "4" show the children
                                    // of beanArrayList.get(2).getChildren().get(1) and highlight
                                    // row 4.
                                    adapterRight = new AreaSelectRightAdapter(context, beanArrayList.get(Integer.valueOf(App.SELECT_LEFT_P))
                                            .getChildren().get(Integer.valueOf(App.SELECT_CENTER_P)).getChildren());
                                    listViewRight.setAdapter(adapterRight);
                                    LogUtils.d("------", "-------loadArea----else--else--区:" + SPFileUtils.getLocArea());
                                    adapterRight.setSelectedPosition(idRightP);
                                    adapterRight.notifyDataSetChanged();
                                } else {
                                    if (!TextUtils.isEmpty(SPFileUtils.getLocArea())) {
                                        // The search runs under the province and city chosen
                                        // above. If several names match, the last one wins; with
                                        // none the first district stays selected.
                                        for (int i = 0; i < beanArrayList.get(idleftP).getChildren().get(idCenterP).getChildren().size(); i++) {
                                            if (SPFileUtils.getLocArea().equals(beanArrayList.get(idleftP).getChildren().get(idCenterP).getChildren().get(i).getName())) {
                                                idRightP = i;
                                            }

                                        }
                                        adapterRight = new AreaSelectRightAdapter(context, beanArrayList.get(idleftP)
                                                .getChildren().get(idCenterP).getChildren());
                                        listViewRight.setAdapter(adapterRight);
                                        LogUtils.d("------", "-------loadArea--------区:" + SPFileUtils.getLocArea());
                                        adapterRight.setSelectedPosition(idRightP);
                                        adapterRight.notifyDataSetChanged();
                                    } else {
                                        // With no located district, this shows the districts of
                                        // the city chosen above.
                                        adapterRight = new AreaSelectRightAdapter(context, beanArrayList.get(idleftP).getChildren().get(idCenterP).getChildren());
                                        listViewRight.setAdapter(adapterRight);
                                        LogUtils.d("------", "-------loadArea----else----区:" + SPFileUtils.getLocArea());
                                        adapterRight.setSelectedPosition(idRightP);
                                        adapterRight.notifyDataSetChanged();
                                    }
                                }

                                // The three tap listeners below work as in loadAreaClassify. They
                                // are added only after preselection, so they start from the
                                // indexes set above.
                                listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // A new top-level tap replaces the preselected idleftP;
                                        // the middle list then shows its children and the right
                                        // list is emptied.
                                        idleftP = position;
                                        pLeft[0] = position;
                                        areaLeft[0] = beanArrayList.get(pLeft[0]).getName();
                                        areaLeftId[0] = beanArrayList.get(pLeft[0]).getId();
                                        LogUtils.d("------", "-----areaLeft:" + areaLeft[0]);
                                        LogUtils.d("------", "-----areaLeftId:" + areaLeftId[0]);
                                        adapterLeft.setSelectedPosition(pLeft[0]);
                                        adapterLeft.notifyDataSetChanged();
                                        adapterCenter = new AreaSelectCenterAdapter(context, beanArrayList.get(pLeft[0]).getChildren());
                                        listViewCenter.setAdapter(adapterCenter);
                                        adapterCenter.setSelectedPosition(0);
                                        adapterCenter.notifyDataSetChanged();
                                        adapterRight = new AreaSelectRightAdapter(context, new ArrayList<AreaSelectBean.ChildrenBeanX.ChildrenBean>());
                                        listViewRight.setAdapter(adapterRight);
                                        adapterRight.notifyDataSetChanged();
                                        LogUtils.d("------", "--left---size:" + beanArrayList.get(idleftP).getChildren().size());
                                    }
                                });
                                listViewCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // A middle tap reads children under the current idleftP,
                                        // whether it was preselected or tapped, and shows that
                                        // child's own children on the right.
                                        idCenterP = position;
                                        pCenter[0] = position;
                                        areaCenter[0] = beanArrayList.get(idleftP).getChildren().get(pCenter[0]).getName();
                                        areaCenterId[0] = beanArrayList.get(idleftP).getChildren().get(pCenter[0]).getId();
                                        LogUtils.d("------", "-----areaCenter:" + areaCenter[0]);
                                        adapterCenter.setSelectedPosition(pCenter[0]);
                                        adapterCenter.notifyDataSetChanged();
                                        adapterRight = new AreaSelectRightAdapter(context, beanArrayList.get(idleftP).getChildren().get(pCenter[0]).getChildren());
                                        listViewRight.setAdapter(adapterRight);
                                        adapterRight.setSelectedPosition(0);
                                        adapterRight.notifyDataSetChanged();
                                    }
                                });
                                listViewRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // This final tap builds the same result intent as in
                                        // loadAreaClassify, with coordinates again taken from the
                                        // middle-level item.
                                        idRightP = position;
                                        adapterRight.setSelectedPosition(position);
                                        adapterRight.notifyDataSetChanged();
                                        Intent intent = new Intent();
                                        String areaLeft = beanArrayList.get(idleftP).getName();
                                        String areaLeftId = beanArrayList.get(idleftP).getId();
                                        intent.putExtra("left", areaLeft);
                                        intent.putExtra("idLeft", areaLeftId);

                                        String areaCen = beanArrayList.get(idleftP).getChildren().get(idCenterP).getName();
                                        String areaCenId = beanArrayList.get(idleftP).getChildren().get(idCenterP).getId();
                                        String latPos = beanArrayList.get(idleftP).getChildren().get(idCenterP).getLat();
                                        String lngPos = beanArrayList.get(idleftP).getChildren().get(idCenterP).getLng();
                                        areaRight[0] = beanArrayList.get(idleftP).getChildren().get(idCenterP).getChildren().get(position).getName();
                                        areaRightId[0] = beanArrayList.get(idleftP).getChildren().get(idCenterP).getChildren().get(position).getId();

                                        // Unlike loadAreaClassify, this listener leaves
                                        // App.SELECT_AREA_UNLIMITED_CLASSIFY unchanged. It saves
                                        // the three positions that the next loadArea call
                                        // restores.
                                        App.SELECT_LEFT_P = String.valueOf(idleftP);
                                        App.SELECT_CENTER_P = String.valueOf(idCenterP);
                                        App.SELECT_RIGHT_AREA_P = String.valueOf(idRightP);
                                        intent.putExtra("center", areaCen);
                                        intent.putExtra("idCenter", areaCenId);
                                        intent.putExtra("right", areaRight[0]);
                                        intent.putExtra("idRight", areaRightId[0]);
                                        intent.putExtra("latRight", latPos);
                                        intent.putExtra("lngRight", lngPos);

                                        // The caller gets RESULT_OK with the left, center and
                                        // right names and ids plus the coordinates.
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });

                            }
                        }
                    }
                });
    }

}
