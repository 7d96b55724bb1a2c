/*
 * Builds a report form for a live room or a user, picked by the "reportType" extra (0 or 1), with
 * "touid" as the target. The screen loads a list of reasons into a single-choice adapter, lets the
 * user pick a voucher image from camera or album, and requires a reason, a non-blank description
 * and an image before sending. Sending runs in two steps: upload the image with FileUploader, then
 * call reportLive or reportUser with the returned remote URL. A shared loadingDialog spans both
 * steps. BusinessManager's state is set to 2 before picking an image and to 1 when leaving through
 * onBackPressed().
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.radio.CheckEntity;
import com.pelbelia.common.adapter.radio.RadioAdapter;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.callback.ImagePickCallback;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.FileUploader;
import com.pelbelia.common.utils.ImagePicker;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.business.manager.BusinessManager;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainApi;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户举报
 */
@Route(path = "/main/UserReportActivity")
public class UserReportActivity extends AbsActivity implements View.OnClickListener {

    private RecyclerView reportList;
    private RadioAdapter<CheckEntity> reasonAdapter;
    /**
     * Id of the reported live room or user; if it is empty, initView() stops before any view is
     * bound.
     */
    private String toUid;
    private TextView descText;
    private ImageView voucherImage;

    private ImagePicker imagePicker;
    private Dialog loadingDialog;

    /**
     * Set only by a successful image pick; submit() refuses to continue while it is null.
     */
    private File voucherFile = null;
    /**
     * Selects the request in submitReport(): 0 calls reportLive, 1 calls reportUser, and other
     * values send nothing.
     */
    private int reportType;//0:直播间     1：用户

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_report;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(getString(R.string.report));
        toUid = getIntent().getStringExtra("touid");//直播id、被举报人ID
        // Defaults to 0, so a missing extra files the report against a live room.
        reportType=getIntent().getIntExtra("reportType",0);
        if (TextUtils.isEmpty(toUid)) {
            // Early exit leaves reasonAdapter null and registers no click listeners, so the form
            // cannot be submitted.
            return;
        }
        reportList = (RecyclerView) findViewById(R.id.reclyView);
        descText = (TextView) findViewById(R.id.tv_des);
        voucherImage = (ImageView) findViewById(R.id.iv_upload_img);
        setOnClickListener(R.id.tv_commit, this);
        setOnClickListener(R.id.iv_upload_img, this);
        // The 1 passed here is RecyclerSetting's layout argument, applied straight to reportList
        // instead of through a refresh view.
        RxRefreshView.RecyclerSetting recyclerSetting = RxRefreshView.RecyclerSetting.create(this, 1);
        recyclerSetting.apply(reportList);
        reasonAdapter = new RadioAdapter<CheckEntity>(null) {
            @Override
            public int getLayoutId() {
                return R.layout.item_user_report;
            }
        };
        reportList.setAdapter(reasonAdapter);
        initImagePicker();
        loadReportReasons();
    }

    /**
     * 初始化图片选择控件
     */
    private void initImagePicker() {
        imagePicker = new ImagePicker(this);
        imagePicker.setCallback(new ImagePickCallback() {
            @Override
            public void beforeCamera() {

            }

            @Override
            public void onSuccess(File file) {
                if (file != null) {
                    // Shows the picked file in the upload slot and keeps it for uploading; a null
                    // file changes neither.
                    ImageLoader.loadFile(mContext, file, voucherImage);
                    voucherFile = file;
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 加载举报理由
     */
    private void loadReportReasons() {
        MainApi.getReportReasonList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // An error code or an empty info array shows the server message, when there is
                // one, and leaves the reason list as it was.
                if (code == 0 && info.length > 0) {
                    // Arrays.toString wraps the elements in brackets and joins them with ", ", so
                    // info {"{\"id\":\"1\"}", "{\"id\":\"2\"}"} becomes the JSON array
                    // [{"id":"1"}, {"id":"2"}] for fastjson to parse.
                    List<CheckEntity> list = JSON.parseArray(Arrays.toString(info), CheckEntity.class);
                    reasonAdapter.setData(list);
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(msg);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_commit) {//提交举报
            // Both buttons go on only when ClickUtils.isFastClick() returns true.
            if (!ClickUtils.isFastClick()) {
                return;
            }
            submit();
        } else if (id == R.id.iv_upload_img) {//上传凭证图片
            if (!ClickUtils.isFastClick()) {
                return;
            }
            showPickDialog();
        }
    }

    /**
     * 弹出，从相册选取/拍照
     */
    private void showPickDialog() {
        // Items are string resource ids, and the chosen one comes back as num, which is why num is
        // compared with R.string.camera.
        Integer[] items = new Integer[]{R.string.camera, R.string.alumb};
        DialogUitl.showStringArrayDialog(mContext, items, new DialogUitl.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String tag, int num) {
                // Set before either picker opens; onBackPressed() sets it back to 1.
                BusinessManager.getInstance().setState(2);
                if (num == R.string.camera) {
                    imagePicker.openCamera();
                } else {
                    imagePicker.openAlbum();
                }
            }
        });
    }

    /**
     * 提交举报
     */
    private void submit() {
        // Checks run in order (reason, then description, then voucher), and only the first missing
        // one is reported.
        if (reasonAdapter == null || TextUtils.isEmpty(reasonAdapter.getSelectedId())) {
            ToastUtil.showToast(R.string.please_sel_report_reason);
            return;
        }
        if (TextUtils.isEmpty(descText.getText().toString().trim())){
            ToastUtil.showToast(R.string.please_sel_report_describe);
            return;
        }
        if (voucherFile==null){
            ToastUtil.showToast(R.string.please_sel_report_voucher);
            return;
        }
        uploadVoucher();
    }

    /**
     * 上传凭证
     */
    private void uploadVoucher() {
        // Only the upload shows the loading dialog; it stays up while the report is sent and is
        // dismissed when the upload fails or the report reply arrives.
        loadingDialog = DialogUitl.loadingDialog(mContext);
        loadingDialog.show();
        Map<File, String> map = new HashMap<>();
        // The map holds one file, so a successful upload should return exactly one bean.
        map.put(voucherFile, FileUploader.Uploader.generateFileName());
        FileUploader.Uploader.upload(map, true, (List<? extends UploadBean> list, Boolean success) -> {
            // Anything other than a success with exactly one result is shown as a failure and
            // closes the dialog.
            if (success && list.size() == 1) {
                String url = list.get(0).getRemoteUrl();
                submitReport(url);
            } else {
                loadingDialog.dismiss();
                ToastUtil.showToast("提交失败");
            }
            // The upload callback must return a value; null is returned once both branches are
            // done.
            return null;
        });
    }

    /**
     * 提交举报
     */
    private void submitReport(String voucherUrl) {
        // Read again after the upload; submit() has already checked it is non-blank.
        String voucherDesc = descText.getText().toString().trim();
        // Safe to read here because submit() checked getSelectedId() was non-empty before the
        // upload started.
        String reasonId = reasonAdapter.getSelectedItem().getId();
        if (reportType==0){
            MainApi.reportLive(toUid,voucherUrl,voucherDesc,reasonId,new HttpCallback(){
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    loadingDialog.dismiss();
                    // The screen closes only when the server accepts the report and returns a
                    // message; an empty msg leaves the user on the form whatever the code.
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(msg);
                        if (code == 0) {
                            onBackPressed();
                        }
                    }
                }
            });
        }else if (reportType==1){
            MainApi.reportUser(toUid,voucherUrl,voucherDesc,reasonId,new HttpCallback(){
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    loadingDialog.dismiss();
                    // Same handling as the live-room branch: close only on code 0 when a message
                    // is present.
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(msg);
                        if (code == 0) {
                            onBackPressed();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Restores the state set to 2 in showPickDialog(), even when no image was picked.
        BusinessManager.getInstance().setState(1);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Cancels pending MainApi requests by this tag string; the reason list may still be
        // loading when the screen closes.
        MainApi.cancel("getRepotList");
    }
}
