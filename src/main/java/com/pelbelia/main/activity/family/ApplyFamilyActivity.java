/*
 * Collects a name, a summary and an avatar image, and submits them as an application to create a
 * family group. The avatar is picked from the camera or album through ImagePicker, whose success
 * callback shows the image and stores the file. On submit, the text checks run first. createFamily
 * then uploads the stored file through FileUploader and, on a single successful result, passes its
 * remote URL to MainApi.applyFamily. One progress dialog covers both the upload and the request,
 * and a code-0 reply posts "applyFinish" on EventBus and closes the screen.
 */
package com.pelbelia.main.activity.family;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.FileUploader;
import com.pelbelia.common.utils.ImagePicker;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.common.callback.ImagePickCallback;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.FamilyTypeOptionsBean;
import com.pelbelia.main.http.MainApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ApplyFamilyActivity extends AbsActivity {
    private RoundedImageView iconView;
    private EditText nameEdit;
    private ConstraintLayout typeLayout;
    private EditText summaryEdit;
    private Button createButton;
    private OptionsPickerView<FamilyTypeOptionsBean> typePicker;
    private ImagePicker photoPicker;
    private File avatarFile;
    private HttpCallback applyCallback;
    private Dialog progressDialog;
    private TextView typeText;
    /**
     * Log tag used when printing the upload results.
     */
    private String tag = ApplyFamilyActivity.class.getSimpleName();

    public static void start(Context context) {
        Intent intent = new Intent(context, ApplyFamilyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_family;
    }

    /**
     * Holds the choices for the type picker. initView adds a single entry (type 1), so the picker
     * shows one row.
     */
    private List<FamilyTypeOptionsBean> typeOptions = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        setTitleText("创建公会");
        FamilyTypeOptionsBean familyTypeOptionsBean = new FamilyTypeOptionsBean();
        familyTypeOptionsBean.setType(1);
        familyTypeOptionsBean.setTypename("游戏");
        typeOptions.add(familyTypeOptionsBean);
        // initViews must run before initListeners, which attaches listeners to the views it looks
        // up.
        initViews();
        initImagePicker();
        initListeners();
    }

    private void initListeners() {
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on each tap. Its listener reads options1 as an index into
                // typeOptions.
                typePicker = new OptionsPickerBuilder(ApplyFamilyActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Only the label changes here; createFamily is called with the literal "1"
                        // regardless of this selection.
                        typeText.setText(typeOptions.get(options1).getTypename());
                    }
                }).setLineSpacingMultiplier(3F).build();
                typePicker.setPicker(typeOptions);
                typePicker.show();
            }
        });
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer[] items = {R.string.camera, R.string.alumb};
                DialogUitl.showStringArrayDialog(mContext, items, new DialogUitl.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(String str, int position) {
                        // Compares the reported value with the camera string resource id. Any
                        // other value opens the album.
                        if (position == R.string.camera) {
                            photoPicker.openCamera();
                        } else {
                            photoPicker.openAlbum();
                        }
                    }
                });
            }
        });
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString();
                String summary = summaryEdit.getText().toString();
                // Name is checked before summary, so only the first empty field is reported. Text
                // made only of spaces is not empty for TextUtils.isEmpty and passes. The avatar is
                // checked later, inside createFamily.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast("公会名称不能为空");
                } else if (TextUtils.isEmpty(summary)) {
                    ToastUtil.showToast("公会简介不能为空");
                } else {
                    createFamily(name, "1", summary);
                }
            }
        });
    }

    private void createFamily(String name, String type, String summary) {
        // The callback is created once and reused on later submits. Its onFinish closes
        // progressDialog, so a dialog must exist before the request is sent, which the upload
        // branch ensures.
        if (applyCallback == null) {
            applyCallback = new HttpCallback() {

                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // The server message is shown whether or not code is 0, but finish runs only
                    // for code 0.
                    if (code == 0) {
                        EventBus.getDefault().post("applyFinish");
                        finish();
                    }
                    ToastUtil.showToast(msg);
                }

                @Override
                public void onError() {
                    ToastUtil.showToast("操作失败");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    progressDialog.dismiss();
                }
            };
        }
        // Without a picked avatar, nothing is uploaded or sent and no dialog appears.
        if (avatarFile != null) {
            progressDialog = DialogUitl.loadingDialog(mContext);
            progressDialog.show();
            Map<File, String> files = new HashMap<>();
            // Maps the local file to a generated remote name. The map holds one entry, which is
            // why only a single result is accepted below.
            files.put(avatarFile, FileUploader.Uploader.generateFileName());
            FileUploader.Uploader.upload(files, true, new Function2<List<? extends UploadBean>, Boolean, Unit>() {
                @Override
                public Unit invoke(List<? extends UploadBean> list, Boolean isSuccess) {
                    Log.i(tag, list.toString());
                    // A failure, or a result count other than one, ends in the else branch. There
                    // the dialog is closed directly, because applyCallback is never reached on
                    // that path.
                    if (isSuccess && list.size() == 1) {
                        String iconUrl = list.get(0).getRemoteUrl();
                        MainApi.applyFamily(name, summary, iconUrl, applyCallback);
                    } else {
                        progressDialog.dismiss();
                        ToastUtil.showToast("提交失败");
                    }
                    return null;
                }
            });
        } else {
            ToastUtil.showToast("头像不能为空");
        }
    }

    private void initViews() {
        iconView = (RoundedImageView) findViewById(R.id.riv_apply_family_icon);
        nameEdit = findViewById(R.id.et_apply_family_name);
        typeLayout = findViewById(R.id.cl_apply_family_type);
        summaryEdit = findViewById(R.id.et_apply_family_summary);
        createButton = findViewById(R.id.btn_apply_family_create);
        typeText = findViewById(R.id.tv_apply_family_type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The callback keeps avatarFile as the latest picked image. Cancel or failure leaves any
     * earlier choice in place.
     */
    private void initImagePicker() {
        photoPicker = new ImagePicker(this);
        photoPicker.setCallback(new ImagePickCallback() {

            @Override
            public void onSuccess(File file) {
                ImageLoader.loadFile(mContext, file, iconView);
                avatarFile = file;
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure() {

            }
        });
    }
}
