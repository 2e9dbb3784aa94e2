/*
 * Lists legal aid entries fetched from the server and opens a detail screen for the tapped entry.
 * init sets the title, builds the progress dialog and then posts the list request, so the dialog
 * exists before loadLegalAid shows it. The response is parsed with Gson into the list field, which
 * both the adapter and the item click handler read. Opening details requires a login; otherwise a
 * dialog offers to open LoginWXActivity.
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
import com.zalvitro.recruit.adapter.LegalAidAdapter;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.LegalAidBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.view.DialogOrdinary;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.legal_aid)
public class LegalAidActivity extends BaseActivity {

    private Context context;

    @ViewInject(R.id.tv_title)
    TextView title;

    @ViewInject(R.id.list_view)
    ListView listView;

    private ProgressDialog progressDialog;
    private LegalAidAdapter legalAidAdapter;
    private ArrayList<LegalAidBean> legalAidBeanArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        initValues();
        initDialog();
        loadLegalAid();
    }

    private void initValues() {
        context = this;

        title.setText("法律援助");
    }

    private void initDialog() {
        // Created once here and then shown and dismissed around the request, which is why init
        // calls this before loadLegalAid.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    @Event({R.id.rl_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    public void loadLegalAid() {

        // When offline the method toasts and returns before the dialog is shown, so nothing is
        // left to dismiss and the list stays empty.
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }

        // The request sends no parameters; the map stays empty.
        HashMap<String, Object> params = new HashMap<String, Object>();

        progressDialog.show();

        String url = "https://app.recruit.example/boot/zlLegal/zlLegal/selectByLegalAidList";

        // The callback dismisses the dialog whether or not isSuccess is true, and it parses only a
        // successful result.
        XUtils.getInstance().post(url, params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                LogUtils.d("------", "---------------res:" + res);
                if (isSuccess) {
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type, so Gson builds LegalAidBean
                    // objects rather than maps; the body must be a JSON array.
                    Type type = new TypeToken<ArrayList<LegalAidBean>>() {
                    }.getType();
                    legalAidBeanArrayList = gson.fromJson(res, type);
                    // An empty array sets no adapter and no click listener, so the list shows
                    // nothing.
                    if (legalAidBeanArrayList.size() > 0) {
                        legalAidAdapter = new LegalAidAdapter(context, legalAidBeanArrayList);
                        listView.setAdapter(legalAidAdapter);
                        legalAidAdapter.notifyDataSetChanged();

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(context, LegalAidDetailsActivity.class);
                                // The id is sent as a String by concatenation, e.g. id 42 becomes
                                // "42"; position indexes the same list the adapter shows.
                                intent.putExtra("id", legalAidBeanArrayList.get(position).getId() + "");

                                // Without a login the detail intent is built but not started; the
                                // dialog's yes button opens LoginWXActivity instead.
                                if (!SPFileUtils.getLoginState()) {
                                    DialogOrdinary.getInstance(LegalAidActivity.this).setMessage1("您未登录 请选登录")
                                            .setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                                                @Override
                                                public void onYesClick(DialogOrdinary ordinary) {
                                                    Intent intent = new Intent(context, LoginWXActivity.class);
                                                    startActivity(intent);
                                                }
                                            }).showDialog();
                                } else {
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
