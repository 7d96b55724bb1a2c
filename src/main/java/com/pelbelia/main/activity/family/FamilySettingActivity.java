/*
 * Edits an existing family's avatar, name and summary, and lets the user dissolve the family. On
 * open it loads the family's details by the id from the intent and fills the fields; text edits
 * and a newly picked avatar set the changed flag. Saving checks both fields and shows a loading
 * dialog. If a new avatar was picked, it is uploaded first and its remote URL is sent with the
 * update. The screen closes when the server answers with code 0 or 1. Dissolving asks for
 * confirmation, calls the server and, on code 0, posts "finish" on EventBus before closing. Each
 * request callback is created on first use and reused afterwards.
 */
package com.pelbelia.main.activity.family;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.callback.ImagePickCallback;
import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.FileUploader;
import com.pelbelia.common.utils.ImagePicker;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.FamilyBean;
import com.pelbelia.main.http.MainApi;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 公会设置界面
 */
public class FamilySettingActivity extends AbsActivity {

    private RoundedImageView avatarView;
    private EditText nameEdit;
    private EditText describeEdit;
    private TextView saveButton;
    private TextView dissolveButton;
    private ConstraintLayout avatarLayout;

    /**
     * Opened from the avatar choice dialog; its callback stores the picked file in avatarFile.
     */
    private ImagePicker imagePicker;
    /**
     * Null until an image is picked; submitFamily uses it to decide whether an upload comes before
     * the update.
     */
    private File avatarFile;

    /**
     * Null until loadFamilyInfo parses a familyinfo object; submitFamily sends an update without a
     * new avatar only when this is set.
     */
    private FamilyBean family;
    /**
     * A new dialog is made on each save; it is dismissed by saveCallback's onFinish or by the
     * upload-failure branch.
     */
    private Dialog loadingDialog;

    private HttpCallback saveCallback;
    private HttpCallback dissolveCallback;
    private HttpCallback infoCallback;

    /**
     * Set by both text watchers and by a successful image pick.
     */
    private boolean changed = false;
    private int familyId = 0;
    private String logTag = "FamilySettingActivity";
    private int state = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_setting;
    }

    public static void start(Context context, int familyId) {
        Intent intent = new Intent(context, FamilySettingActivity.class);
        intent.putExtra("familyId", familyId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("公会设置");
        // The view returned for the title bar's right-hand text is used as the dissolve trigger.
        dissolveButton = setRightTitle("解散公会");
        familyId = getIntent().getIntExtra("familyId", 0);
        findViews();
        setupImagePicker();
        bindListeners();
        loadFamilyInfo();
    }

    private void setupImagePicker() {
        imagePicker = new ImagePicker(this);
        imagePicker.setCallback(new ImagePickCallback() {
            @Override
            public void beforeCamera() {

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(File file) {
                // The picked file is shown right away but is uploaded only when the user saves.
                changed = true;
                ImageLoader.loadFile(mContext, file, avatarView);
                avatarFile = file;
            }
        });
    }

    private void loadFamilyInfo() {
        if(infoCallback == null) {
            infoCallback = new HttpCallback() {

                @Override
                public void onSuccess(int code, String info, String[] dates) {
                    // dates[0] holds an object whose "familyinfo" field is parsed again into
                    // FamilyBean; a non-zero code or an empty array leaves the fields blank.
                    if(code == 0 && dates.length > 0) {
                        JSONObject object = JSON.parseObject(dates[0]);
                        family = JSON.parseObject(object.getString("familyinfo"), FamilyBean.class);
                        if(family != null) {
                            ImageLoader.load(mContext, family.getAvatar(), avatarView);
                            nameEdit.setText(family.getName());
                            describeEdit.setText(family.getSummary());
                        }
                    }
                }
            };
        }
        MainApi.getFamilyInfo(infoCallback, familyId);
    }

    private void bindListeners() {
        // Any change to the summary or the name, including text set in code, marks the form as
        // changed.
        describeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changed = true;
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changed = true;
            }
        });

        // The avatar image and its surrounding row both open the same camera-or-album choice
        // dialog.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Integer[] items = {R.string.camera, R.string.alumb};
                DialogUitl.showStringArrayDialog(mContext, items, new DialogUitl.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(String text, int position) {
                        if (position == R.string.camera) {
                            imagePicker.openCamera();
                        } else {
                            imagePicker.openAlbum();
                        }
                    }
                });
            }
        });
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Integer[] items = {R.string.camera, R.string.alumb};
                DialogUitl.showStringArrayDialog(mContext, items, new DialogUitl.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(String text, int position) {
                        if (position == R.string.camera) {
                            imagePicker.openCamera();
                        } else {
                            imagePicker.openAlbum();
                        }
                    }
                });
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString();
                String describe = describeEdit.getText().toString();
                // The name is checked before the summary, so with both empty only the name toast
                // appears; whitespace-only text passes, since TextUtils.isEmpty tests only for
                // null or zero length.
                if(TextUtils.isEmpty(name)) {
                    ToastUtil.showToast("公会名称不能为空");
                } else if(TextUtils.isEmpty(describe)) {
                    ToastUtil.showToast("公会简介不能为空");
                } else {
                    FamilySettingActivity.this.submitFamily(name, describe);
                }
            }
        });

        dissolveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirmation dialog; the dissolve request is made only from its confirm
                // button.
                new DialogUitl.Builder(FamilySettingActivity.this)
                        .setTitle("解散公会")
                        .setContent("解散公会后，该公会将搜索不到，流水将在解散当日开始停止计算，确定要解散吗？")
                        .setConfirmString(ResUtils.getLocalizedString(R.string.dialog_btn_confirm))
                        .setCancelString(ResUtils.getLocalizedString(R.string.dialog_btn_cancel))
                        .setCancelable(true)
                        .setClickCallback(new DialogUitl.DialogCallback() {
                            @Override
                            public void onConfirmClick(Dialog dialog, String content) {
                                if (!ClickUtils.isFastClick()) {
                                    return;
                                }
                                FamilySettingActivity.this.dissolveFamily();
                            }
                        }).build().show();
            }
        });
    }

    private void dissolveFamily() {
        if(dissolveCallback == null) {
            dissolveCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String info, String[] dates) {
                    // The server's message is shown for every response; only code 0 broadcasts
                    // "finish" and closes this screen.
                    ToastUtil.showToast(info);
                    if(code == 0) {
                        EventBus.getDefault().post("finish");
                        FamilySettingActivity.this.finish();
                    }
                }
            };
        }
        MainApi.dissolveFamily(dissolveCallback);
    }

    private void submitFamily(final String name, final String describe) {
        if (saveCallback == null) {
            saveCallback = new HttpCallback() {

                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // The message and the "refresh" event are sent for every response code; only
                    // codes 0 and 1 close the screen.
                    ToastUtil.showToast(msg);
                    EventBus.getDefault().post("refresh");
                    if(code == 0 || code == 1) {
                        FamilySettingActivity.this.finish();
                    }
                }

                @Override
                public void onError() {
                    ToastUtil.showToast("操作失败");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The dialog shown just before the request is dismissed here. The
                    // upload-failure branch never calls this callback and dismisses the dialog
                    // itself.
                    loadingDialog.dismiss();
                }
            };
        }

        // A new loading dialog is shown before any network work, on both the plain path and the
        // upload path.
        loadingDialog = DialogUitl.loadingDialog(mContext);
        loadingDialog.show();
        if (avatarFile == null) {
            if(family != null) {
                // With no new avatar, the update is sent with a null cover, and only once the
                // family info has loaded.
                MainApi.updateFamily(saveCallback, familyId, name, describe, null);
            }
        } else {
            Map<File, String> fileMap = new HashMap<>();
            // A single-entry map from the picked file to a generated file name.
            fileMap.put(avatarFile, FileUploader.Uploader.generateFileName());
            FileUploader.Uploader.upload(fileMap, true, new Function2<List<? extends UploadBean>, Boolean, Unit>() {
                @Override
                public Unit invoke(List<? extends UploadBean> uploadBeans, Boolean success) {
                    Log.i(logTag, uploadBeans.toString());
                    // Only a successful upload that returns exactly one result supplies the cover
                    // URL; for example, success with an empty list falls to the failure branch.
                    if(success && uploadBeans.size() == 1) {
                        String cover = uploadBeans.get(0).getRemoteUrl();
                        MainApi.updateFamily(saveCallback, familyId, name, describe,cover);
                    } else {
                        ToastUtil.showToast("提交失败");
                        loadingDialog.dismiss();
                    }
                    return null;
                }
            });
        }
    }

    private void findViews() {
        avatarView = (RoundedImageView) findViewById(R.id.riv_family_setting_icon);
        nameEdit = (EditText) findViewById(R.id.et_family_setting_name);
        describeEdit = (EditText) findViewById(R.id.et_family_setting_describe);
        saveButton = (TextView) findViewById(R.id.btn_family_setting_delete_family);
        avatarLayout = (ConstraintLayout) findViewById(R.id.cl_family_setting_icon);
    }
}
