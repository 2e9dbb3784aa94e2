/*
 * Collects a feedback type, a text description and up to six photos, then sends them to the server
 * in two requests. Tapping the type row fetches the type list and shows a picker, which stores the
 * chosen name in the text view and its id in feedbackId. Photos come from an album screen opened
 * with request code 101; onActivityResult refills selectList and the parallel mSourcePath list.
 * Submit validates the form and uploads every path in one multipart request. A reply with code 1
 * stores the returned string in fileUrl and calls loadSubmit, which posts id, content and fileUrl
 * together and closes the screen after confirmation.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.adapter.ChooseImageAdapter;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.FeedbackBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.GlideEngine;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.SystemInfoUtils;
import com.zalvitro.recruit.utils.ToastUtil;
import com.zalvitro.recruit.view.DialogOK;
import com.zalvitro.recruit.view.SelectPicPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 用户反馈
 */
@ContentView(R.layout.feedback)
public class FeedbackActivity extends BaseActivity {
    /**
     * Set to this in initValues; the anonymous callbacks below use it for toasts, the picker and
     * the result dialog.
     */
    private Context context;
    /**
     * One dialog shared by all three network calls; initDialog creates it during onCreate, before
     * any click can show it.
     */
    private ProgressDialog progressDialog;

    @ViewInject(R.id.tv_title)
    TextView title;

    // 相册功能 开始
    private List<String> listFeedbackType = new ArrayList<>();
    private SelectPicPopupWindow menuWindow;
    /**
     * Photos currently chosen, shown by the adapter and handed back to the album as its
     * preselection.
     */
    private ArrayList<Photo> selectList = new ArrayList<>();
    /**
     * File paths kept index-aligned with selectList; the upload reads only this list, not
     * selectList.
     */
    private List<String> mSourcePath = new ArrayList<>();
    private ChooseImageAdapter mAdapter;
    @ViewInject(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.tv_feedback_type)
    TextView feedbackType;
    @ViewInject(R.id.et_feedback_desc)
    EditText feedbackDesc;
    /**
     * Each is filled by a different stage: feedbackId by the picker, feedbackContent on submit,
     * fileUrl by the upload reply; loadSubmit sends all three.
     */
    private String fileUrl, feedbackId, feedbackContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initValues sets context before anything uses it, and initDialog runs
        // before any click handler can call progressDialog.show().
        init();
    }

    private void init() {
        initValues();
        initDialog();
        initChooseImg();
    }

    private void initValues() {
        context = this;
        title.setText("用户反馈");
    }

    //初始化dialog
    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    /**
     * The three ids are bound to this one handler, which branches on the clicked view's id.
     */
    @Event(value = {R.id.rl_back, R.id.rl_feedback_type_all, R.id.bt_submit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_feedback_type_all:
                loadFeedbackType();
                break;
            case R.id.bt_submit:
                LogUtils.d("-----------", "---------listSize:" + mSourcePath.size());
                // Removing spaces first means text made only of spaces counts as empty and fails
                // the check below.
                String type = feedbackType.getText().toString().replace(" ", "");
                // Stored without spaces, so the content submitted later loses every space, e.g.
                // "app crashes" is sent as "appcrashes".
                feedbackContent = feedbackDesc.getText().toString().replace(" ", "");
                // Checks run in order and the first one that fails shows its toast and stops; the
                // upload only starts with a type, text and at least one photo.
                if ("".equals(type.trim())) {
                    Toast.makeText(getApplicationContext(), "请选择反馈类型", Toast.LENGTH_SHORT).show();
                } else if ("".equals(feedbackContent.trim())) {
                    Toast.makeText(getApplicationContext(), "请填写反馈内容", Toast.LENGTH_SHORT).show();
                } else if (mSourcePath.size() <= 0) {
                    Toast.makeText(getApplicationContext(), "请选择相片", Toast.LENGTH_SHORT).show();
                } else {
                    upLoadFile();
                }
                break;
        }
    }

    /**
     * 反馈类型
     */
    public void loadFeedbackType() {
        //网络判断
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        // Empty map: the type request sends no fields.
        HashMap<String, Object> params = new HashMap<String, Object>();
        progressDialog.show();
        XUtils.getInstance().post("https://app.jobs.example/boot/zlQuestion/zlQuestion/selectAllQuestionTypes", params,
                new XUtils.NetResponseListener() {
                    @Override
                    public void onSuccess(String res, boolean isSuccess) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        LogUtils.d("------", "-------loadIdentityType--------res:" + res);
                        if (isSuccess) {
                            // Cleared on every load so opening the picker again does not append
                            // duplicate names.
                            listFeedbackType.clear();
                            Gson gson = new Gson();
                            ArrayList<FeedbackBean> beanArrayList = gson.fromJson(res, new TypeToken<ArrayList<FeedbackBean>>() {
                            }.getType());
                            // Names are added in reply order, so index options1 in the picker
                            // points to the same entry in both listFeedbackType and beanArrayList.
                            for (int i = 0; i < beanArrayList.size(); i++) {
                                listFeedbackType.add(beanArrayList.get(i).getQuestionTypeName());
                            }

                            // When the server returns no types, nothing is shown and no message
                            // appears.
                            if (listFeedbackType.size() > 0) {

                                /**
                                 * 弹出选项卡
                                 */
                                OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                                    @Override
                                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                        //返回的分别是三个级别的选中位置
                                        String tx = listFeedbackType.get(options1);
                                        // The id comes from the parsed list captured by this
                                        // callback; only the latest pick is kept and submitted.
                                        feedbackId = beanArrayList.get(options1).getQuestionTypeId();
                                        feedbackType.setText(tx);
                                    }

                                }).setTitleText("反馈类型").setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                                        .build();
                                // Only the first level is filled, so options2 and options3 carry
                                // no meaning here.
                                pvOptions.setPicker(listFeedbackType);//添加数据源
                                pvOptions.show();
                            }

                        }
                    }
                });
    }

    private void upLoadFile() {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        String uploadUrl = "https://app.jobs.example/boot/zlUser/zlUser/uploadImagesTwo"; // 返回图片地址
        // 创建请求对象
        RequestParams params = new RequestParams(XUtils.serverUrl(uploadUrl));
        //设置连接超时
        params.setConnectTimeout(60000);
        //设置读取超时
        params.setReadTimeout(60000);
        params.addHeader("Content-Type", "charset=UTF-8");
        params.addHeader("Authorization", "Bearer");
        params.addHeader("token", SPFileUtils.getToken());
        params.addHeader("from", "android_" + SystemInfoUtils.getAppVersionName(this));

        // Every path is added under the same name "file"; with three photos the request carries
        // three file parts.
        for (int i = 0; i < mSourcePath.size(); i++) {
            String file = mSourcePath.get(i);
            LogUtils.d("----------------------", "---upLoadFile-----fileUrl:" + file);
            params.addParameter("file", new File(file));
        }
        // Multipart makes the File parameters go out as form file parts next to the "type" field.
        params.setMultipart(true);
        params.addParameter("type", "1");
        progressDialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("----------------------", "---upLoadFile-----result:" + result);
                try {
                    // Throws JSONException when the reply is not JSON or has no integer "code",
                    // which leads to the catch below.
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("code");
                    LogUtils.d("----------------------", "----upLoadFile----status:" + status);
                    // Only code 1 with a non-empty "result" leads to submission; any other code
                    // ends silently once the dialog is dismissed, and a reply not in this shape
                    // shows 请求服务器异常.
                    if (1 == status) {
                        // The string is kept as-is and sent later as imgUrls.
                        fileUrl = jsonObject.getString("result");
                        LogUtils.d("----------------------", "----upLoadFile----fileUrl:" + fileUrl);
                        if (!TextUtils.isEmpty(fileUrl)) {
                            loadSubmit();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "请求服务器异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtil.e("请求失败：" + ex.toString());
                LogUtils.d("----------------------", "----upLoadFile----请求失败:" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFinished() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtil.d("------upLoadFile-----上传完成--");
                LogUtils.d("----------------------", "---upLoadFile-----上传完成------");
            }
        });
    }

    /**
     * 提交反馈
     */
    public void loadSubmit() {
        //网络判断
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // feedbackId is set only from the picker, so it matches the last type chosen there.
        params.put("questionTypeId", feedbackId);
        params.put("questionContent", feedbackContent);
        params.put("imgUrls", fileUrl);
        progressDialog.show();
        XUtils.getInstance().post("https://app.jobs.example/boot/zlQuestion/zlQuestion/addQuestion", params,
                new XUtils.NetResponseListener() {
                    @Override
                    public void onSuccess(String res, boolean isSuccess) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        LogUtils.d("------", "-------loadSubmit--------res:" + res);
                        // When isSuccess is false the dialog closes and nothing else is shown.
                        if (isSuccess) {
                        DialogOK.getInstance(context).setMessage1("反馈成功！")
                                .setYesOnclickListener(new DialogOK.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick(DialogOK dialog) {

                                        // The screen closes only after the user confirms the
                                        // success dialog.
                                        finish();
                                    }
                                }).showDialog();
                        }
                    }
                });
    }

    /**
     * 加载图片列表
     */
    private void initChooseImg() {
        //表示横向显示三张图片，滚动方向是竖向的
        GridLayoutManager manager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ChooseImageAdapter(this, onAddPicClickListener);
        mAdapter.setList(selectList);
        // Six matches setPictureCount(6) in chooseImg, so the grid and the album allow the same
        // number of photos.
        mAdapter.setSelectMax(6);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ChooseImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                }
            }

            @Override
            public void onItemDeleteClick(View v, int position) {
                // -1 means the adapter has no valid position for the tapped item; nothing is
                // removed then.
                if (-1 != position) {
                    selectList.remove(position);
                    // 待上传路径与已选图片保持一致
                    if (position < mSourcePath.size()) {
                        mSourcePath.remove(position);
                    }
                    mAdapter.notifyItemRemoved(position); // 删除带有动画效果
                    // Rebinds the items from the removed position onward so they show their new
                    // positions.
                    mAdapter.notifyItemRangeChanged(position, selectList.size());

                }
            }
        });

    }

    /**
     * 添加图片监听
     */
    private ChooseImageAdapter.onAddPicClickListener onAddPicClickListener = new ChooseImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            chooseImg();
        }
    };

    /**
     * 选择图片
     */
    private void chooseImg() {
        // The true flag enables the camera option; the authority is the package name plus
        // ".fileProvider", which must match the FileProvider the app declares.
        EasyPhotos.createAlbum(FeedbackActivity.this, true, GlideEngine.getInstance())
                .setFileProviderAuthority(
                        getApplication().getPackageName() + ".fileProvider")
                .setPictureCount(6)
                .setSelectedPhotos(selectList)
                .start(101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择相册
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 101:
                    ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    boolean selectedOriginal = data.getBooleanExtra("keyOfEasyPhotosResultSelectedOriginal", false);
                    LogUtils.d("-----------------", "地址 = " + resultPhotos.get(0).path + "  selectedOriginal = " + selectedOriginal);
                    // Replace rather than append, since the result already includes the
                    // preselected photos; e.g. two chosen, one more added, three come back.
                    selectList.clear();
                    selectList.addAll(resultPhotos);
                    mAdapter.setList(selectList);
                    mAdapter.notifyDataSetChanged();
                    // Rebuilt from scratch so index i in mSourcePath is the path of selectList
                    // item i, which the delete handler relies on.
                    mSourcePath.clear();
                    for (int i = 0; i < selectList.size(); i++) {
                        mSourcePath.add(selectList.get(i).path);
                    }
                    break;
            }
        }
    }
    // 相册功能 结束
}
