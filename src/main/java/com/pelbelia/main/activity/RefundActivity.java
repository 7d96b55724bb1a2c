/*
 * Form for applying for a refund on an Order passed as a Serializable "data" extra. initView shows
 * the order's skill, time and price and starts loading refund reasons, which fill the picker
 * dialog opened from the reason row. Submitting checks that a reason and a remark are present,
 * then calls MainApi.applyRefund; code 0 sets result 200 and closes the page. Photo picking asks
 * for permissions, opens SelectPhotoActivity with request code 1 and stores the returned paths in
 * images.
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.PermissionHelper;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.dynamic.ui.activity.SelectPhotoActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.Order;
import com.pelbelia.main.bean.RefuseReason;
import com.pelbelia.main.http.MainApi;
import com.pelbelia.main.dialog.SelectDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RefundActivity extends AbsActivity implements View.OnClickListener {

    private RelativeLayout reasonLayout;
    private TextView submitButton;
    private TextView skillNameText;
    private TextView timeText;
    private EditText remarkEdit;
    private TextView countText;
    private TextView reasonText;
    private ImageView skillIcon;
    private PermissionHelper permissionHelper;
    private Order order;
    private ArrayList<String> images;
    private HttpCallback refuseReasonCallback;
    /**
     * Starts empty, so the picker can open before the network reply; a successful reply replaces
     * the whole list.
     */
    private List<RefuseReason> refuseReasons = new ArrayList<RefuseReason>() {
    };
    private Dialog loadingDialog;
    /**
     * An empty string means no reason has been chosen yet; submit checks for this.
     */
    private String selectedReason = "";
    private String remarkText = "";

    @Override
    protected void initView() {
        super.initView();
        setTitleText("申请退款");
        // The order is read without a check because initView uses its fields a few lines below.
        order = (Order) getIntent().getSerializableExtra("data");
        reasonLayout = (RelativeLayout) findViewById(R.id.reasonrl);
        submitButton = (TextView) findViewById(R.id.submit);
        skillNameText = (TextView) findViewById(R.id.skillname);
        timeText = (TextView) findViewById(R.id.time);
        remarkEdit = (EditText) findViewById(R.id.remarket);
        countText = (TextView) findViewById(R.id.count);
        reasonText = (TextView) findViewById(R.id.reasontv);
        loadingDialog = DialogUitl.loadingDialog(mContext);
        skillIcon = (ImageView) findViewById(R.id.skillicon);
        permissionHelper = new PermissionHelper(this);
        reasonLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);


        // The reasons load in the background, while the skill fields below are filled at once from
        // the order.
        loadRefuseReasons();
        ImageLoader.load(mContext, order.getSkill_thumb(), skillIcon);
        skillNameText.setText(order.getSkill_name());
        timeText.setText(order.getSvctm());
        // Appends the fixed per-round coin suffix, so a total of 30 shows as "30币/局".
        countText.setText(order.getTotal() + "币/局");
    }


    private void loadRefuseReasons() {
        if (refuseReasonCallback == null) {
            refuseReasonCallback = new HttpCallback() {
                @Override
                public void onSuccess(int i, String s, String[] strings) {
                    // Codes 0 or 1 replace the list. An empty reply becomes "[]", which gives an
                    // empty list. Other codes keep the old list and show no message.
                    if (i == 0 || i == 1) {
                        Gson gson = new Gson();
                        refuseReasons = gson.fromJson(Arrays.toString(strings), new TypeToken<ArrayList<RefuseReason>>() {
                        }.getType());
                    }
                }
            };
        }
        MainApi.getRefundReasons(refuseReasonCallback);
    }


    private void requestPermissions(PermissionCallback<Boolean> callback) {
        // Storage, camera and audio are requested together, and the callback gets one Boolean for
        // the whole request.
        permissionHelper.requestPermissions(callback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_pre;
    }

    public void showReasonDialog() {
        // A new dialog is built on each tap. Passing the current reason as the selected key lets
        // the previous choice be marked.
        SelectDialogFragment<RefuseReason> fragment = new SelectDialogFragment<RefuseReason>();
        fragment.setItems(refuseReasons);
        fragment.setSelectedKey(selectedReason);
        fragment.setOnSelectListener(new SelectDialogFragment.OnSelectListener<RefuseReason>() {
            @Override
            public void onSelected(RefuseReason refuseReason) {
                // A null selection keeps the previous reason but still rewrites the label.
                if (refuseReason != null) {
                    selectedReason = refuseReason.getContent();
                }
                reasonText.setText(selectedReason);
            }
        });
        fragment.showDialog(getSupportFragmentManager());

    }


    public void selectPhoto() {
        requestPermissions(new PermissionCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    // Request code 1 matches the only case handled in onActivityResult.
                    startActivityForResult(new Intent(RefundActivity.this, SelectPhotoActivity.class), 1);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return early, so earlier picked images stay as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // The picker returns its paths as a string list under "data".
                images = data.getStringArrayListExtra("data");
                break;
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reasonrl) {
            showReasonDialog();
        } else if (v.getId() == R.id.submit) {
            // The reason is checked before the remark; each failed check shows a toast and stops
            // the submit.
            if (selectedReason.isEmpty()) {
                ToastUtil.showToast("请选择退款原因");
                return;
            }
            remarkText = remarkEdit.getText().toString();
            if (TextUtils.isEmpty(remarkText)) {
                ToastUtil.showToast("请填写退款说明");
                return;
            }
            String images = "";
            MainApi.applyRefund(order.getId(), selectedReason, remarkText, images, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Success uses the same 200 result as RefundActionActivity. The message toast
                    // shows whether or not the request succeeded.
                    if (0 == code) {
                        setResult(200);
                        finish();
                    }
                    ToastUtil.showToast(msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else if (v.getId() == R.id.iv_upload_img) {
            // Photos are picked only after the permission request succeeds.
            selectPhoto();
        }
    }
}
