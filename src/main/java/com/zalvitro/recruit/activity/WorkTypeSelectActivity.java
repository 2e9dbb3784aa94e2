/*
 * Lets the user pick a job type from a two-level list and hands the choice back to the caller as
 * an activity result. loadWorkType fetches the categories. The left list shows those categories,
 * and the right list shows the job types of the selected category, both fed from the parsed
 * response. list_right is the shared store: it is cleared and refilled in place whenever the
 * category changes. The right-hand click reads its row from that list, so the returned job comes
 * from the category currently shown.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.adapter.WorkTypeSelectLeftAdapter;
import com.zalvitro.recruit.adapter.WorkTypeSelectRightAdapter;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.PublishWorkTypeBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.work_type_select)
public class WorkTypeSelectActivity extends BaseActivity {
    @ViewInject(R.id.list_view_left)
    ListView listViewLeft;
    @ViewInject(R.id.list_view_right)
    ListView listViewRight;
    private Context context;
    private WorkTypeSelectLeftAdapter adapter;
    private ArrayList<PublishWorkTypeBean> beanArrayList;
    private ProgressDialog progressDialog;
    private List<PublishWorkTypeBean> list_left = new ArrayList<>();
    /**
     * This is the backing list of each right-hand adapter, and its contents follow the currently
     * selected category.
     */
    private List<PublishWorkTypeBean.ZlJobTypesBean> list_right = new ArrayList<>();
    @ViewInject(R.id.tv_title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initValues();
        initDialog();
        loadWorkType();
    }

    private void initValues() {
        context = this;
        title.setText("工种选择");
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    @Event(R.id.rl_back)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * 加载工种
     */
    public void loadWorkType() {
        // With no network it warns and returns before the dialog is shown.
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(this.context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit-app.example/boot/zlLookingJob/zlLookingJob/selectJobType", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String result, boolean isSuccess) {
                // The dialog is dismissed on any response, successful or not, before the result is
                // examined.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadWorkType--------res:" + result);
                if (isSuccess) {
                    // The lists are emptied first so a repeated load does not append to rows from
                    // an earlier response.
                    list_left.clear();
                    list_right.clear();
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type, so Gson builds
                    // PublishWorkTypeBean objects rather than plain maps.
                    beanArrayList = gson.fromJson(result, new TypeToken<ArrayList<PublishWorkTypeBean>>() {
                    }.getType());
                    final WorkTypeSelectLeftAdapter adapterLeft = new WorkTypeSelectLeftAdapter(context, beanArrayList);
                    listViewLeft.setAdapter(adapterLeft);
                    // Category 0 starts highlighted and its job types fill the right list, so the
                    // screen opens with a selection already made.
                    adapterLeft.setSelectedPosition(0);
                    list_right.clear();
                    list_right.addAll(beanArrayList.get(0).getZlJobTypes());
                    final WorkTypeSelectRightAdapter adapterRight = new WorkTypeSelectRightAdapter(context, list_right);
                    listViewRight.setAdapter(adapterRight);
                    adapterRight.setSelectedPosition(0);
                    adapterRight.notifyDataSetChanged();
                    // The listeners are attached here, inside the success branch, because they
                    // read beanArrayList and the adapters built from this response.
                    listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            adapterLeft.setSelectedPosition(position);
                            adapterLeft.notifyDataSetChanged();
                            list_right.clear();
                            // Example: tapping left row 2 replaces list_right with the third
                            // category's job types, and the right list then gets a new adapter
                            // over that same list object.
                            list_right.addAll(beanArrayList.get(position).getZlJobTypes());
                            WorkTypeSelectRightAdapter adapter = new WorkTypeSelectRightAdapter(context, list_right);
                            listViewRight.setAdapter(adapter);
                        }
                    });
                    listViewRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            adapterRight.setSelectedPosition(position);
                            adapterRight.notifyDataSetChanged();
                            Intent intent = new Intent();
                            // position indexes list_right, which matches the rows on screen. The
                            // caller receives the job name as "type" and its id as "typeId", with
                            // RESULT_OK.
                            intent.putExtra("type", list_right.get(position).getJobName());
                            intent.putExtra("typeId", list_right.get(position).getJobId());
                            WorkTypeSelectActivity.this.setResult(RESULT_OK, intent);
                            // Finishing right after setResult delivers the choice to the caller
                            // and closes the picker on the first right-hand tap.
                            WorkTypeSelectActivity.this.finish();
                        }
                    });
                }
            }
        });
    }
}
