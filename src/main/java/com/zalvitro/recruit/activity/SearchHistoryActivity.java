/*
 * Shows the user's recent search terms from a local xUtils database and a server-supplied list of
 * hot keywords as tappable chips in two FlowLayouts. A typed, tapped or submitted term becomes a
 * launch of SearchActivity. Startup reads the "startModel" extra, and every launch path passes it
 * on only when it is "lookWork" or "lookLive". The history handle qrDb is opened only in initView,
 * after the storage permission request is granted, and search(), dbSearch() and the clear action
 * all use it. The hot-keyword request is sent during startup whatever the permission outcome.
 */
package com.zalvitro.recruit.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.SearchHisBean;
import com.zalvitro.recruit.bean.SearchHistoryHotKeywordBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.DbUtil;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.view.DialogOrdinary;
import com.zalvitro.recruit.view.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 搜索历史
 */
@ContentView(R.layout.search_history)
public class SearchHistoryActivity extends BaseActivity {
    private static final String TAG = "ContentValues";
    private Context context;
    @ViewInject(R.id.et_search)
    EditText etSearch;
    @ViewInject(R.id.flow_layout_history)
    FlowLayout hotKeywordLayout;
    @ViewInject(R.id.flow_layout)
    FlowLayout historyLayout;
    private ProgressDialog progressDialog;
    /**
     * Holds the last parsed hot-keyword list; the hot chip click listeners index into it when a
     * chip is tapped, not when it is built.
     */
    private ArrayList<SearchHistoryHotKeywordBean> arrayListBean;
    /**
     * Assigned only in initView; stays null if the permission request is denied or getDb throws.
     */
    DbManager qrDb;
    /**
     * Copied from the launching intent; may be null, in which case no startModel is passed on to
     * SearchActivity.
     */
    private String startModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        initValues();
        initDialog();
        // Casts context, which initValues has just set to this activity, so initValues must run
        // before this line.
        RxPermissions rxPermissions = new RxPermissions(((FragmentActivity) context));
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // Database access and the history chips are set up only when this callback
                        // runs with a grant.
                        initView();
                    } else {
                        Log.e(TAG, "至少有一个权限被禁止！");
                    }
                });
        // Runs regardless of the permission result, since the hot keywords come from the network
        // and not from storage.
        loadtSearchHotKeyword();
    }

    private void initValues() {
        context = SearchHistoryActivity.this;
        startModel = getIntent().getStringExtra("startModel");
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(SearchHistoryActivity.this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    private void initView() {
        DbManager.DaoConfig daoConfig = DbUtil.getDaoConfigQr();
        try {
            qrDb = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        // Keeps the soft keyboard up with the window, together with requestFocus above, so typing
        // can start at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//Search key pressed
                    LogUtils.d("--------", "-------onEditorAction--------");
                    // Returning true consumes the IME search action so the editor does not handle
                    // it further.
                    search();
                    return true;
                }
                return false;
            }
        });
        // Renders the stored history right after the database handle is opened.
        dbSearch();
    }

    private void search() {
        KeyBoardCancle();
        // The text is used as typed; unlike the tv_search path, spaces are not stripped.
        String searchContent = etSearch.getText().toString();
        // Only an exactly empty field is rejected; a term made of spaces is still saved and
        // searched.
        if ("".equals(searchContent)) {
            ToastUtil.showToast(context, "请输入搜索内容！");
        } else {
            try {
                List<SearchHisBean> searchHisBeanList = qrDb.selector(SearchHisBean.class).findAll();
                // Caps history at 10: with 10 rows stored, one is deleted and the new one saved,
                // leaving 10. The deleted row is the first one findAll returns, which dbSearch
                // shows last after reversing. Identical terms are not merged, so repeating a
                // search stores it again.
                if (searchHisBeanList.size() >= 10) {
                    qrDb.delete(searchHisBeanList.get(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            SearchHisBean searchHisBean = new SearchHisBean();
            searchHisBean.setContent(searchContent);
            try {
                // A failed save is only logged; the history refresh and the SearchActivity launch
                // still happen.
                qrDb.save(searchHisBean);
            } catch (DbException e) {
                e.printStackTrace();
            }
            // Re-renders the chips so the new term is already shown when the user comes back to
            // this screen.
            dbSearch();
            Intent intent = new Intent(context, SearchActivity.class);
            // Only these two values are passed on; any other startModel, including null, is
            // dropped.
            if ("lookWork".equals(startModel)) {
                intent.putExtra("startModel", "lookWork");
            } else if ("lookLive".equals(startModel)) {
                intent.putExtra("startModel", "lookLive");
            }
            intent.putExtra("keyword", searchHisBean.getContent());
            startActivity(intent);
        }
    }

    @Event({R.id.rl_back, R.id.iv_delete, R.id.tv_search})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_delete:
                KeyBoardCancle();
                DialogOrdinary.getInstance(context).setMessage1("确认清空搜索记录？").setYesOnclickListener(new DialogOrdinary.onYesOnclickListener() {
                    @Override
                    public void onYesClick(DialogOrdinary ordinary) {
                        RxPermissions rxPermissions = new RxPermissions(((FragmentActivity) context));
                        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(granted -> {
                                    if (granted) {
                                        try {
                                            // Deletes every SearchHisBean row; the chips are
                                            // cleared only if the delete did not throw, so screen
                                            // and database stay in step.
                                            qrDb.delete(SearchHisBean.class);
                                            historyLayout.removeAllViews();
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Log.e(TAG, "至少有一个权限被禁止！");
                                    }
                                });
                    }
                }).showDialog();
                break;
            case R.id.tv_search:
                Intent searchIntent = new Intent(context, SearchActivity.class);
                if ("lookWork".equals(startModel)) {
                    searchIntent.putExtra("startModel", "lookWork");
                } else if ("lookLive".equals(startModel)) {
                    searchIntent.putExtra("startModel", "lookLive");
                }
                // Removes every space, not just those at the ends: "java dev" becomes "javadev".
                // The trim() check below then also catches input made only of other whitespace
                // such as tabs.
                String keyword = etSearch.getText().toString().replace(" ", "");
                searchIntent.putExtra("keyword", keyword);
                if ("".equals(keyword.trim())) {
                    Toast.makeText(getApplicationContext(), "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                } else {
                    // On grant, search() saves the unstripped text to history and starts
                    // SearchActivity with it. On denial SearchActivity starts with the stripped
                    // keyword and nothing is saved.
                    RxPermissions rxPermissions = new RxPermissions(((FragmentActivity) context));
                    rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                if (granted) {
                                    search();
                                } else {
                                    Log.e(TAG, "至少有一个权限被禁止！");
                                    startActivity(searchIntent);
                                }
                            });
                }
                break;
        }
    }

    /**
     * Rebuilds the history chips from scratch. It clears the layout first so repeated calls never
     * duplicate chips, and on an empty table it returns with the layout left empty. Each chip
     * shows one saved term, cut with an ellipsis past 10 ems, and launches SearchActivity with
     * that term.
     */
    private void dbSearch() {
        try {
            historyLayout.removeAllViews();
            List<SearchHisBean> list = qrDb.selector(SearchHisBean.class).findAll();
            // One params object is shared by all chips, so every chip gets the same margins.
            LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            chipParams.setMargins(10, 15, 10, 15);
            if (list == null || list.size() == 0) {
                return;
            }
            // Reverses findAll's order, so the row that search() deletes at the cap is the one
            // shown last.
            Collections.reverse(list);
            for (final SearchHisBean searchHisBean : list) {
                TextView view = new TextView(this);
                view.setPadding(28, 10, 28, 10);
                view.setText(searchHisBean.getContent());
                view.setMaxEms(10);
                view.setSingleLine();
                view.setEllipsize(TextUtils.TruncateAt.END);
                view.setBackgroundResource(R.drawable.white_sear_bg);
                view.setLayoutParams(chipParams);
                historyLayout.addView(view, chipParams);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context, SearchActivity.class);
                        if ("lookWork".equals(startModel)) {
                            intent.putExtra("startModel", "lookWork");
                        } else if ("lookLive".equals(startModel)) {
                            intent.putExtra("startModel", "lookLive");
                        }
                        intent.putExtra("keyword", searchHisBean.getContent());
                        startActivity(intent);
                    }
                });
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called before each search and before the clear-history dialog; toggleSoftInput switches the
     * keyboard between shown and hidden.
     */
    public void KeyBoardCancle() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //切换软键盘
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    // 热门搜索
    public void loadtSearchHotKeyword() {
        // When offline, the toast is shown and the method returns before the progress dialog is
        // opened, so no dialog is left on screen.
        if (!IsNetUtils.isNetAvailable(SearchHistoryActivity.this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        // The request carries no parameters.
        HashMap<String, Object> map = new HashMap<>();
        progressDialog.show();
        XUtils.getInstance().post("https://app.recruit.example/boot/zlWords/zlWords/selectByWordsList", map, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean isSuccess) {
                // Dismissed before isSuccess is checked, so the dialog closes for both outcomes.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "--------loadPostRecommend-------res:" + res);
                // When isSuccess is false, nothing is rebuilt and the previous hot-keyword
                // chips stay.
                if (isSuccess) {
                    Gson gson = new Gson();
                    // Expects res to be a JSON array of keyword objects; the parsed list replaces
                    // the field that the chip listeners read.
                    arrayListBean = gson.fromJson(res, new TypeToken<ArrayList<SearchHistoryHotKeywordBean>>() {
                    }.getType());

                    // Because clearing happens before the null and empty check, a null or empty
                    // parse leaves no hot chips at all.
                    hotKeywordLayout.removeAllViews();
                    final LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    chipParams.setMargins(10, 5, 10, 5);
                    if (arrayListBean != null && arrayListBean.size() != 0) {
                        for (int i = 0; i < arrayListBean.size(); i++) {
                            TextView view = new TextView(context);
                            view.setPadding(28, 10, 28, 10);
                            view.setText(arrayListBean.get(i).getWordName());
                            view.setMaxEms(10);
                            view.setSingleLine();
                            view.setEllipsize(TextUtils.TruncateAt.END);
                            view.setBackgroundResource(R.drawable.white_sear_bg);
                            view.setLayoutParams(chipParams);
                            hotKeywordLayout.addView(view, chipParams);
                            // Captures the index for the listener, which looks up arrayListBean
                            // only when the chip is tapped.
                            int finalI = i;
                            view.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    Intent intent = new Intent(context, SearchActivity.class);
                                    if ("lookWork".equals(startModel)) {
                                        intent.putExtra("startModel", "lookWork");
                                    } else if ("lookLive".equals(startModel)) {
                                        intent.putExtra("startModel", "lookLive");
                                    }
                                    intent.putExtra("keyword", arrayListBean.get(finalI).getWordName());
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-renders the history chips whenever a started-for-result activity returns.
        dbSearch();
    }
}
