/*
 * Collects a user's identity type, name and ID number, plus a business-license image for
 * non-personal types, and submits them as a real-name verification. Tapping the identity row
 * fetches the type list from the server and shows a picker, whose choice sets idIdentityType and
 * shows or hides the license row. Tapping the license row opens a popup that starts the EasyPhotos
 * camera or album with request code 101; onActivityResult uploads the first returned photo, and a
 * successful upload stores the returned src in licenseUrl and displays it. Submit validates the
 * three fields, then posts them, and finishes the screen once the server accepts. Every request
 * shows and dismisses the one ProgressDialog created in onCreate.
 */
package com.zalvitro.recruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.zalvitro.recruit.R;
import com.zalvitro.recruit.base.BaseActivity;
import com.zalvitro.recruit.bean.PublishRecruitIdentityTypeBean;
import com.zalvitro.recruit.net.IsNetUtils;
import com.zalvitro.recruit.net.XUtils;
import com.zalvitro.recruit.utils.GlideEngine;
import com.zalvitro.recruit.utils.LogUtils;
import com.zalvitro.recruit.utils.SPFileUtils;
import com.zalvitro.recruit.utils.ToastUtil;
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
 * 实名认证
 */
@ContentView(R.layout.real_name)
public class RealNameActivity extends BaseActivity {
    private static final int REQUEST_CODE_MODIFY_INFO_ACTIVITY = 1;//实名认证
    private Context context;
    @ViewInject(R.id.tv_title)
    TextView title;
    @ViewInject(R.id.tv_name)
    TextView name;
    @ViewInject(R.id.et_id_no)
    EditText idNO;
    @ViewInject(R.id.tv_identity_type)
    TextView identityType;//身份类型
    /**
     * Labels of the identity types, filled by loadIdentityType in the same order as the parsed
     * bean list, so one picker index addresses both lists.
     */
    private List<String> list_identity_type = new ArrayList<>();
    /**
     * Set only by the picker callback, from the bean at the picked index, and sent as
     * identityModel on submit.
     */
    private String idIdentityType;//身份类型id
    /**
     * Stays empty until an upload returns a non-empty src; it is sent as img only while the
     * license row is visible.
     */
    private String licenseUrl = "";//营业执照图片地址

    private ProgressDialog progressDialog;
    private SelectPicPopupWindow menuWindow; // 图片选择弹出框
    @ViewInject(R.id.iv_business_license)
    ImageView businessLicense;//营业执照
    @ViewInject(R.id.rl_business_license_all)
    RelativeLayout businessLicenseAll;//营业执照View
    private String cameraScalePath = "";//系统裁剪后的图片的绝对路径

    /**
     *
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // The popup is dismissed before anything else so it does not remain over the camera or
        // album screen; both buttons use request code 101, which onActivityResult handles in one
        // branch.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.takePhotoBtn:
                    // The authority is the package name plus ".fileProvider", so it has to match
                    // the FileProvider declared for the app or the camera cannot be handed a file.
                    EasyPhotos.createCamera(RealNameActivity.this)
                            .setFileProviderAuthority(getPackageName() + ".fileProvider")
                            .start(101);
                    break;
                case R.id.pickPhotoBtn://相册
                    // The album opens without its camera button and with the puzzle menu turned
                    // off.
                    EasyPhotos.createAlbum(RealNameActivity.this, false, GlideEngine.getInstance())//参数说明：上下文，是否显示相机按钮，[配置Glide为图片加载引擎]
                            .setPuzzleMenu(false)
                            .start(101);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initValues runs first because it sets context, which the later listeners, toasts and
        // picker use.
        init();
    }

    private void init() {
        initValues();
        initDialog();
    }

    private void initValues() {
        context = this;
        title.setText("实名认证");
    }

    private void initDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading));
    }

    @Event(value = {R.id.rl_back, R.id.rl_identity_type_all, R.id.rl_business_license_all, R.id.rl_id_no_all, R.id.bt_publish_ok})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_publish_ok:
                // Spaces are stripped from name and ID before both validation and submission, so
                // "张 三" is sent as "张三"; checks run in the order type, name, ID, and only the
                // first empty one is reported.
                String userName = name.getText().toString().replace(" ", "");
                String idNumber = idNO.getText().toString().replace(" ", "");
                if ("".equals(identityType.getText().toString().replace(" ", "").trim())) {
                    Toast.makeText(getApplicationContext(), "请选择身份类型", Toast.LENGTH_SHORT).show();
                } else if ("".equals(userName.trim())) {
                    Toast.makeText(getApplicationContext(), "请填写您的姓名", Toast.LENGTH_SHORT).show();
                } else if ("".equals(idNumber.trim())) {
                    Toast.makeText(getApplicationContext(), "请填写您的身份证号", Toast.LENGTH_SHORT).show();
                } else {
                    loadRealName(userName, idNumber);
                }
                break;
            case R.id.rl_identity_type_all://选择身份类型
                loadIdentityType();
                break;
            case R.id.rl_business_license_all://获取营业执照
                // A new popup is built on each tap and kept in menuWindow so itemsOnClick can
                // dismiss the one that is showing.
                menuWindow = new SelectPicPopupWindow(context, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation((View) findViewById(R.id.top_title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            default:
                break;
        }
    }

    /**
     * 获取身份类型
     */
    public void loadIdentityType() {
        // The network check comes before the dialog is shown, so an offline tap only toasts and
        // leaves no dialog open.
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();

        progressDialog.show();
        XUtils.getInstance().post("https://app.jobsite.example/boot/zlLookingJob/zlLookingJob/selectByIdentityModelList", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean result) {
                // The dialog is closed before the result flag is checked, so it closes for replies
                // marked as failed as well.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadIdentityType--------res:" + res);
                if (result) {
                    // The list is cleared before refilling so repeated taps do not append
                    // duplicates; a failed reply skips this and leaves the old list untouched.
                    list_identity_type.clear();
                    Gson gson = new Gson();
                    // The reply body is parsed as a JSON array of type beans, and each bean's
                    // model type becomes a picker label.
                    List<PublishRecruitIdentityTypeBean> listTemp = gson.fromJson(res, new TypeToken<ArrayList<PublishRecruitIdentityTypeBean>>() {
                    }.getType());
                    for (int i = 0; i < listTemp.size(); i++) {
                        list_identity_type.add(listTemp.get(i).getModelType());
                    }
                    // An empty list shows no picker at all.
                    if (list_identity_type.size() > 0) {
                        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // Because both lists share an order, picking the second entry
                                // reads label 1 and the model id of bean 1.
                                String tx = list_identity_type.get(options1);
                                idIdentityType = listTemp.get(options1).getModelId();
                                identityType.setText(tx);
                                // Only the exact label "个人" hides the license row; any other label
                                // shows it, which in turn decides whether loadRealName sends img.
                                if ("个人".equals(tx)) {
                                    businessLicenseAll.setVisibility(View.GONE);
                                }else {
                                    businessLicenseAll.setVisibility(View.VISIBLE);
                                }
                            }
                        })
                                .setTitleText("身份类型")
                                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                                .build();
                        pvOptions.setPicker(list_identity_type);//一级选择器
                        pvOptions.show();
                    }
                }
            }
        });
    }

    /**
     * 提交实名认证：身份类型、姓名、身份证号，显示营业执照时连同其地址
     */
    public void loadRealName(String userName, String idNumber) {
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "4");//修改类型 4.实名认证
        params.put("identityModel", idIdentityType);
        params.put("userName", userName);
        params.put("idNumber", idNumber);
        // If the row is visible but no upload has succeeded, img is sent as the empty string.
        if (businessLicenseAll.getVisibility() == View.VISIBLE) {
            params.put("img", licenseUrl);
        }
        progressDialog.show();
        // A failed reply's message is shown by XUtils.
        XUtils.getInstance().post("https://app.recruit.example/boot/zlUser/zlUser/editUserInfo", params, new XUtils.NetResponseListener() {
            @Override
            public void onSuccess(String res, boolean result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("------", "-------loadRealName--------res:" + res);
                // The screen closes only on an accepted reply, so the form keeps its input after a
                // failure.
                if (result) {
                    Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * 上传图片
     * @param urlPath 图片路径
     */
    private void upLoadFile(String urlPath) {
        // Posts the image with xUtils directly instead of the XUtils wrapper, so timeouts,
        // multipart mode and headers, including the stored token, are set here.
        LogUtils.d("----------------------", "--------upLoadImg----0-----urlPath:" + urlPath);
        if (!IsNetUtils.isNetAvailable(this)) {
            ToastUtil.showToast(context, R.string.net_is_not_available);
            return;
        }
        RequestParams params = new RequestParams(XUtils.serverUrl("https://app.jobsite.example/boot/zlUser/zlUser/uploadImages"));
        // Both connect and read timeouts are 60000 ms to allow for large photos.
        params.setConnectTimeout(60000);
        params.setReadTimeout(60000);
        params.setMultipart(true);//有上传文件时使用multipart表单,参数支持File,byte[],inputstream.
        params.addHeader("Content-Type", "charset=UTF-8");
        params.addHeader("Authorization", "Bearer");
        params.addHeader("token", SPFileUtils.getToken());
        params.addHeader("from", "androi_1.0.0");
        // The server reads the image from the multipart part named "file".
        params.addBodyParameter("file", new File(urlPath));

        progressDialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtils.d("----------------------", "---upLoadFile-----result:" + res);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(res);
                    int code = jsonObject.getInt("code");
                    LogUtils.d("----------------------", "----upLoadFile----status:" + code);
                    // Only code 1 counts as success, and only a non-empty result.src replaces
                    // licenseUrl and is loaded into the license ImageView; otherwise the previous
                    // image and URL stay.
                    if (1 == code) {
                        JSONObject resultObject = jsonObject.getJSONObject("result");
                        String src = resultObject.getString("src");
                        if (!TextUtils.isEmpty(src)) {
                            licenseUrl = src;
                            Glide.with(context).load(src).into(businessLicense);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every callback path closes the dialog, so an error or cancel does not leave it
                // spinning.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                LogUtil.e("请求失败：" + ex.toString());
                LogUtils.d("----------------------", "----upLoadFile----请求失败:" + ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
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
     * 将uri 转换成 File
     */
    private File uriToFile(Uri uri){
        String path;
        // Queries the MediaStore data column for the image's file path; when the query yields no
        // cursor the URI's own path is used instead.
        String[] pro ={MediaStore.Images.Media.DATA};//如果是拍照的话，uri是程序自己生成的，所以这里managedQuery可能返回null
        Cursor cursor=managedQuery(uri,pro,null,null,null);
        if(cursor==null){
            path=uri.getPath();
        }else{
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // The path is read from the first row of the cursor.
            cursor.moveToFirst();
            path=cursor.getString(columnIndex);
        }
        return new File(path);
    }
    /**
     * 调用easyPhotos  拍照else相册
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //------------easyPhoto start  拍照else相册---------------
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                //拍照或相册选择
                case 101:
                    // Only the first photo of the returned list is used.
                    ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");//选择或拍摄的图片集合 List<Photo>
                    boolean selectedOriginal = data.getBooleanExtra("keyOfEasyPhotosResultSelectedOriginal", false);
                    LogUtils.d("--------onActivityResult-----------", "地址 = " + resultPhotos.get(0).path + "  selectedOriginal = " + selectedOriginal);
                        Uri sourceUri = Uri.fromFile(new File(resultPhotos.get(0).path));
                        //实例化File
                        uriToFile(sourceUri);
                    // The original file path is uploaded, not a cropped copy.
                    upLoadFile(resultPhotos.get(0).path);
                    LogUtils.d("--------onActivityResult-----------", "---- sourceUri:" + sourceUri);

                    // The public Pictures directory is created when absent so the file path below
                    // can be built.
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);//构建裁剪后图片的保存路径
                    //构建文件存储路径
                    if (!dir.exists()) {//判断文件夹是否存在
                        dir.mkdirs();//创建文件夹
                    }
                    // The name is the current time in milliseconds plus ".png", so successive
                    // picks get distinct paths.
                    File crop = new File(dir, System.currentTimeMillis() + ".png");
                    cameraScalePath = crop.getAbsolutePath();//裁剪后图片的绝对路径
                    LogUtils.d("--------onActivityResult-----------", "-----裁剪后图片的绝对路径 = " + cameraScalePath);
                    LogUtils.d("--------onActivityResult-----------", "---- Uri:" + Uri.fromFile(crop));
                    break;
                default:
                    break;
            }
        }
        //------------easyPhoto end 拍照else相册--------------
    }
}
