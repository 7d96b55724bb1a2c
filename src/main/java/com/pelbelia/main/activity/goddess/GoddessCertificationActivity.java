/*
 * Runs an identity certification screen. It first fetches the user's certification record and,
 * depending on its status, shows an editable form, a panel for a pending or rejected review, or a
 * read-only view of an approved record. A grid of interest tags loads separately through the
 * refresh view. markGoddessTags merges the user's saved tags into that grid, whichever of the two
 * responses arrives last. Picking a photo or video goes through a permission request and a picker
 * activity whose result sets filePath and isPhoto. Submitting checks the fields, uploads any newly
 * picked media and then posts the form through submitCallback.
 */
package com.pelbelia.main.activity.goddess;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.GoddessBean;
import com.pelbelia.common.bean.Tags;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.custom.SquareRoundedImageView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.FileUploader;
import com.pelbelia.common.utils.ImageCompressUtil;
import com.pelbelia.common.utils.PermissionHelper;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.dynamic.ui.activity.DynamicVideoActivity;
import com.pelbelia.dynamic.ui.activity.GalleryActivity;
import com.pelbelia.dynamic.ui.activity.SelectPhotoActivity;
import com.pelbelia.dynamic.ui.activity.SelectVideoActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.GoddessInterestAdapter;
import com.pelbelia.main.bean.InterestBean;
import com.pelbelia.main.http.MainApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click handler for the four views wired in bindClickListeners and as the adapter's
 * checked-count listener.
 */
public class GoddessCertificationActivity extends AbsActivity implements View.OnClickListener, GoddessInterestAdapter.OnCheckCountListener{


    private CommonRefreshView refreshView;
    private GoddessInterestAdapter interestAdapter;
    private ImageView photoView;
    private TextView expectedView;
    private TextView submitView;
    private int selectedType = 0;
    private EditText cityEdit;
    private EditText heightEdit;
    private EditText weightEdit;
    private EditText wechatEdit;
    private ConstraintLayout underReviewLayout;
    private List<InterestBean> interestList;
    private ImageView underReviewIcon;
    private TextView underReviewTitle;
    private TextView underReviewDescribe;
    private List<Tags> goddessTags;
    private UserBean user;
    private PermissionHelper permissionHelper;
    /**
     * Local path of the media picked in this session. It stays empty until a picker returns, and
     * an empty value tells submitCertification to reuse the media already stored on the record.
     */
    private String filePath = "";
    private HttpCallback submitCallback;
    private HttpCallback infoCallback;
    private ScrollView formScroll;
    private Button confirmButton;
    private TextView titleView;
    private ConstraintLayout bottomLayout;
    private GoddessBean goddess;
    /**
     * 1 lets the user choose new media. 2 and 3 are set only for an approved record, holding a
     * photo or a video; with 2, tapping the photo opens it in the gallery.
     */
    private int mediaType = 1;
    private View videoView;
    private SquareRoundedImageView  thumbView;
    /**
     * Chooses the photo or video branch of submitCertification. It is set from the stored record
     * when a rejected application is reloaded, and from the request code when a picker returns.
     */
    private boolean isPhoto;
    /**
     * 1 means a new application, which requires picked media. 2 means a rejected application is
     * being resubmitted, where the stored media may be reused.
     */
    private int formMode = 1;
    /**
     * Shared by the info request, submission and uploads; each path dismisses it when it finishes
     * or fails.
     */
    private Dialog loadingDialog;

    @Override
    protected int getLayoutId() {
        // Layout inflated by the base activity.
        return R.layout.activity_goddess_certification;
    }

    @Override
    protected void initView() {
        // The loading dialog is created before loadUserInfo shows it, and findViews must run
        // before any step that touches a view field.
        super.initView();
        setTitleText("女神认证");
        permissionHelper = new PermissionHelper(this);
        loadingDialog = DialogUitl.loadingDialog(this.mContext);
        findViews();
        bindClickListeners();
        initInterestList();
        loadUserInfo();
        initSubmitCallback();
    }

    /**
     * Shows the loading dialog, then requests the certification record. The callback is built once
     * and reused if this method runs again.
     */
    private void loadUserInfo() {
        loadingDialog.show();
        if(infoCallback == null){
            infoCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Only code 0 with at least one element is handled; on any other outcome the
                    // screen keeps its layout defaults, and onFinish still dismisses the dialog.
                    if(code == 0){
                        if(info.length > 0){
                            user = new Gson().fromJson(info[0],UserBean.class);
                            user.getIs_goddess();
                            // Status -1 means no application exists yet, so the blank form is
                            // shown. Other statuses are handled only when the record carries a
                            // goddess object.
                            if(user.getGoddess_status() == -1){
                                formScroll.setVisibility(View.VISIBLE);
                                underReviewLayout.setVisibility(View.GONE);
                            }else {
                                goddess = user.getGoddess();
                                if(goddess != null){
                                    // Status 0: the application is pending, so the review panel
                                    // replaces the form. Its button reads "确定", which makes the
                                    // confirm click close the screen.
                                    if(user.getGoddess_status() == 0){
                                        formScroll.setVisibility(View.GONE);
                                        underReviewLayout.setVisibility(View.VISIBLE);
                                        ImageLoader.loadResource(mContext,R.mipmap.icon_under_review,underReviewIcon);
                                        underReviewTitle.setText("认证信息审核中……");
                                        underReviewDescribe.setText("3个工作日内会有审核结果，请耐心等待");
                                        confirmButton.setText("确定");
                                    }else if(user.getGoddess_status() == 2){
                                        formScroll.setVisibility(View.GONE);
                                        underReviewLayout.setVisibility(View.VISIBLE);
                                        ImageLoader.loadResource(mContext,R.mipmap.icon_unpass_review,underReviewIcon);
                                        underReviewTitle.setText("证信息审核未通过");
                                        underReviewDescribe.setText(goddess.getReason());
                                        confirmButton.setText("重新申请");
                                        // An empty thumb means the stored media is a video, so its
                                        // cover frame is shown instead and isPhoto is cleared.
                                        // This lets a resubmission without new media pick the
                                        // matching API call.
                                        if(!"".equals(goddess.getThumb())){
                                            ImageLoader.load(mContext,goddess.getThumb(),photoView);
                                            isPhoto = true;
                                        }else {
                                            ImageLoader.load(mContext,goddess.getVideo_t(),photoView);
                                            isPhoto = false;
                                        }
                                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) photoView.getLayoutParams();
                                        params.height = DensityUtils.dp2px(230);
                                        params.width = DensityUtils.dp2px(200);
                                        photoView.setLayoutParams(params);
                                        cityEdit.setText(user.getResident_city());
                                        // Appending an empty string turns the numeric or nullable
                                        // values into text; a null value would appear as the text
                                        // "null".
                                        heightEdit.setText(user.getHeight()+"");
                                        weightEdit.setText(user.getWeight()+"");
                                        wechatEdit.setText(user.getWechat()+"");
                                        goddessTags = user.getGoddess_tags();
                                        // Marks every tag whose numeric id matches a stored
                                        // goddess tag. Integer.valueOf throws
                                        // NumberFormatException if a tag id is not numeric. If
                                        // interestList is not loaded yet, the tags are marked
                                        // when it arrives.
                                        markGoddessTags();
                                        // Pushes the marked list into the adapter only if the tag
                                        // request has already returned; otherwise processData
                                        // marks the tags when it arrives.
                                        if(interestList != null){
                                            interestAdapter.refreshData(interestList);
                                        }
                                        interestAdapter.setSelectable(true);
                                        interestAdapter.notifyDataSetChanged();
                                        // Allows submission without picking new media, since the
                                        // stored media is reused.
                                        formMode = 2 ;
                                    }else {
                                        formScroll.setVisibility(View.VISIBLE);
                                        underReviewLayout.setVisibility(View.GONE);
                                        bottomLayout.setVisibility(View.GONE);
                                        titleView.setText("女神认证（已通过）");
                                        // The stored media decides mediaType: a photo goes into
                                        // photoView with mediaType 2, and a video goes into the
                                        // video view's thumbnail with mediaType 3, which makes
                                        // that view playable.
                                        if(!"".equals(goddess.getThumb())){
                                            ImageLoader.load(mContext,goddess.getThumb(),photoView);
                                            photoView.setVisibility(View.VISIBLE);
                                            videoView.setVisibility(View.GONE);
                                            mediaType = 2;
                                        }else {
                                            ImageLoader.load(mContext,goddess.getVideo_t(),thumbView);
                                            photoView.setVisibility(View.GONE);
                                            videoView.setVisibility(View.VISIBLE);
                                            mediaType = 3;
                                        }
                                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) photoView.getLayoutParams();
                                        params.height = DensityUtils.dp2px(230);
                                        params.width = DensityUtils.dp2px(200);
                                        photoView.setLayoutParams(params);
                                        cityEdit.setText(user.getResident_city());
                                        // Disabling touch focus keeps the filled fields from being
                                        // edited in the approved view.
                                        cityEdit.setFocusableInTouchMode(false);
                                        heightEdit.setText(user.getHeight()+"");
                                        heightEdit.setFocusableInTouchMode(false);
                                        weightEdit.setText(user.getWeight()+"");
                                        weightEdit.setFocusableInTouchMode(false);
                                        wechatEdit.setText(user.getWechat()+"");
                                        wechatEdit.setFocusableInTouchMode(false);
                                        goddessTags = user.getGoddess_tags();
                                        markGoddessTags();
                                        if(interestList != null){
                                            interestAdapter.refreshData(interestList);
                                        }
                                        interestAdapter.setSelectable(false);
                                        interestAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingDialog.dismiss();
                }
            };
        }
        // Sent after the callback exists, so a repeated call reuses the same instance.
        MainApi.getGoddessInfo(infoCallback);
    }

    /**
     * Builds the callback used by both submit endpoints. It must exist before submitCertification
     * runs, which initView ensures.
     */
    private void initSubmitCallback() {
        if(submitCallback == null){
            submitCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Codes 1 and 10013 both switch the screen to the pending-review panel.
                    // Whatever the code, the server message is shown as a toast.
                    if(code == 1 || code == 10013){
                        formScroll.setVisibility(View.GONE);
                        underReviewLayout.setVisibility(View.VISIBLE);
                        ImageLoader.loadResource(mContext,R.mipmap.icon_under_review,underReviewIcon);
                        underReviewTitle.setText("认证信息审核中……");
                        underReviewDescribe.setText("3个工作日内会有审核结果，请耐心等待");
                        confirmButton.setText("确定");
                    }
                    ToastUtil.showToast(msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Dismissing here covers both submit paths: a direct submit, and a submit made
                    // after a successful upload.
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                }
            };
        }
    }

    /**
     * Sets the checked flag on matching beans in place. It returns early until both the tag grid
     * and the user's saved tags are known, so it must run after each of the two responses.
     */
    private void markGoddessTags() {
        if(interestList == null || goddessTags == null){
            return;
        }
        // Nested scan with a cost of tags × saved tags. A bean matching several saved tags is
        // simply set again, and nothing is ever unchecked.
        for (InterestBean bean : interestList) {
            for (Tags tag : goddessTags) {
                if(tag.getId() == Integer.valueOf(bean.getId())){
                    bean.setChecked(true);
                }
            }
        }
    }

    private void bindClickListeners() {
        photoView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        submitView.setOnClickListener(this);
        videoView.setOnClickListener(this);
    }

    private void initInterestList() {
        // Four equal columns, laid out vertically.
        refreshView.setLayoutManager(new GridLayoutManager(mContext,4,RecyclerView.VERTICAL,false));
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0x00000000, 11, 12);
        // The decoration only adds spacing between items and draws nothing.
        itemDecoration.setOnlyOffsets(true);
        refreshView.setItemDecoration(itemDecoration);
        // 设置期望对象列表的数据适配器
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<InterestBean>() {
            @Override
            public RefreshAdapter<InterestBean> getAdapter() {
                // Created lazily on first request and reused afterwards; the activity registers
                // itself as the adapter's checked-count listener.
                if(interestAdapter == null){
                    interestAdapter = new GoddessInterestAdapter(mContext);
                    interestAdapter.setCheckListener(GoddessCertificationActivity.this);
                }
                return interestAdapter;
            }

            @Override
            public void loadData(int page, HttpCallback callback) {
                //  加载期望对象标签数据
                MainApi.getGoddessTags(callback);
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public List<InterestBean> processData(String[] info) {
                //  解析数据
                interestList = JSON.parseArray(Arrays.toString(info), InterestBean.class);
                markGoddessTags();
                return interestList;
            }

            @Override
            public void onRefreshSuccess(List<InterestBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreSuccess(List<InterestBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Starts the tag request. Its response may arrive before or after the certification info.
        refreshView.initData();
    }

    private void findViews() {
        refreshView = findViewById(R.id.refreshView);
        photoView = findViewById(R.id.iv_goddess_certification_choose_photo);
        expectedView = findViewById(R.id.tv_goddess_certification_expected);
        submitView = findViewById(R.id.tv_submit_examine);
        cityEdit = findViewById(R.id.et_resident_city);
        heightEdit = findViewById(R.id.et_goddess_certification_height);
        weightEdit = findViewById(R.id.et_goddess_certification_weight);
        wechatEdit = findViewById(R.id.et_goddess_certification_wechat);
        formScroll = findViewById(R.id.sc_goddess_certification);
        underReviewLayout = findViewById(R.id.cl_goddess_under_review);
        confirmButton = findViewById(R.id.bt_goddess_confirm);
        underReviewIcon = findViewById(R.id.iv_under_review);
        underReviewTitle = findViewById(R.id.tv_under_review);
        underReviewDescribe = findViewById(R.id.tv_under_review_describe);
        titleView = findViewById(R.id.tv_goddess_certification_title);
        bottomLayout = findViewById(R.id.cl_goddess_certification_bottom);
        videoView = findViewById(R.id.video_view);
        // The thumbnail lives inside the video view, so it is looked up from that view rather than
        // from the activity.
        thumbView = videoView.findViewById(R.id.image_thumb);
        // Renders the heading and its grey hint in two font sizes and colours through HTML font
        // tags.
        expectedView.setText(Html.fromHtml("<font size=5 color='#333333'>期望对象 </font><font size=3 color='#999999'>(最多可以选择3个标签) </font>"));
    }

    @Override
    public void onClick(View view) {
        // Branches on the id of the clicked view, covering the photo, the submit text, the confirm
        // button and the video view.
        int i = view.getId();
        // 选择照片
        if(i == R.id.iv_goddess_certification_choose_photo){
            // With mediaType 1, tapping the photo asks whether to pick a photo or a video. Any
            // choice other than "照片" opens the video picker.
            if(mediaType == 1){
                SparseArray<String> array = new SparseArray();
                array.put(0, "照片");
                array.put(1, "视频");
                DialogUitl.showStringArrayDialog(mContext, array, new DialogUitl.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(String tip, int pos) {
                        if ("照片".equals(tip)) {
                            selectPhoto();
                        } else {
                            selectVideo();
                        }
                    }
                });
            }if(2 == mediaType){
                ArrayList<String> item = new ArrayList<>();
                item.add(goddess.getThumb());
                GalleryActivity.start((AppCompatActivity) mContext, item, 0, 0);
            }
        }
        // 提交申请
        else if(i == R.id.tv_submit_examine){
            // Checks run in order: city, height, weight, WeChat, at least one checked tag, then
            // media. The first failure shows its toast and stops. The field texts are not trimmed,
            // so input made only of spaces passes.
            String city = cityEdit.getText().toString();
            String height = heightEdit.getText().toString();
            String weight = weightEdit.getText().toString();
            String wechat = wechatEdit.getText().toString();
            int count = interestAdapter.getCheckedCount();
            if (TextUtils.isEmpty(city)) {
                ToastUtil.showToast("常驻城市必填！");
                return;
            }
            if (TextUtils.isEmpty(height)) {
                ToastUtil.showToast("身高必填！");
                return;
            }
            if (TextUtils.isEmpty(weight)) {
                ToastUtil.showToast("体重必填！");
                return;
            }
            if (TextUtils.isEmpty(wechat)) {
                ToastUtil.showToast("微信号码必填！");
                return;
            }
            if(count == 0){
                ToastUtil.showToast("请选择至少一个期望对象");
                return;
            }
            // A missing file blocks only a new application; in formMode 2 submission falls through
            // and reuses the stored media.
            if("".equals(filePath)&&formMode==1){
                ToastUtil.showToast("请选择照片或视频！");
                return;
            }
            // The checked tag ids come from the adapter as a single string.
            submitCertification(city,height,weight,wechat,interestAdapter.getCheckedIds());
        }
        // 确定或者重新申请
        else if(i == R.id.bt_goddess_confirm){
            // The button's own text chooses the action: "确定", set by the pending-review states,
            // closes the screen, and any other text returns to the editable form.
            if("确定".equals(confirmButton.getText().toString())){
                finish();
            }else {
                formScroll.setVisibility(View.VISIBLE);
                underReviewLayout.setVisibility(View.GONE);
            }
        }
        // 点击播放视频
        else if(i == R.id.video_view){
            // Plays the stored video; this view is visible only in the approved video state.
            DynamicVideoActivity.start(mContext, 3, goddess.getVideo(), "cover");
        }
    }

    /**提交认证资料*/
    private void submitCertification(String city,String height,String weight,String wechat,String tags) {
        // Shown here and dismissed either by submitCallback.onFinish or by the upload failure
        // branches.
        loadingDialog.show();
        if(isPhoto){ // 上传照片文件
            // A newly picked photo is uploaded first, and its remote URL is sent. Without a new
            // pick, the thumb already on the record is sent, which assumes goddess is set, as it
            // is when the form was reached through a rejected record.
            if(!"".equals(filePath.trim())){
                Map<File, String> map = new HashMap<>();
                map.put(new File(filePath), FileUploader.Uploader.imageType());
                FileUploader.Uploader.upload(map, true, new Function2<List<? extends UploadBean>, Boolean, Unit>() {
                    @Override
                    public Unit invoke(List<? extends UploadBean> uploadBeans, Boolean aBoolean) {
                        // Success needs both the flag and exactly one result; anything else shows
                        // a failure toast and dismisses the dialog itself, because submitCallback
                        // never runs on that path.
                        if(aBoolean && uploadBeans.size()==1){
                            UploadBean uploadBean = uploadBeans.get(0);
                            String url = uploadBean.getRemoteUrl();
                            MainApi.submitPhotoCertification(city,height,weight,wechat,tags,url,submitCallback);
                        }else {
                            ToastUtil.showToast("提交失败");
                            loadingDialog.dismiss();
                        }
                        return null;
                    }
                });
            }else {
                MainApi.submitPhotoCertification(city,height,weight,wechat,tags,goddess.getThumb(),submitCallback);
            }
        }else { // 上传视频文件
            if(!"".equals(filePath.trim())){
                // A thumbnail file is generated from the picked video so that both the video and
                // its cover are uploaded in a single call.
                String compressBitmap = ImageCompressUtil.createThumbnail(filePath);
                Map<File, String> map = new HashMap<>();
                map.put(new File(filePath), FileUploader.Uploader.videoType());
                map.put(new File(compressBitmap), FileUploader.Uploader.imageType());
                FileUploader.Uploader.upload(map, true, new Function2<List<? extends UploadBean>, Boolean, Unit>() {
                    @Override
                    public Unit invoke(List<? extends UploadBean> list, Boolean aBoolean) {
                        // Expects exactly two results; index 0 is used as the video URL and index
                        // 1 as the cover URL.
                        if(aBoolean && list.size()==2){
                            UploadBean uploadBean1 = list.get(0);
                            String video = uploadBean1.getRemoteUrl();
                            UploadBean uploadBean2 = list.get(1);
                            String vt = uploadBean2.getRemoteUrl();
                            MainApi.submitVideoCertification(city,height,weight,wechat,tags,video,vt,submitCallback);
                        }else {
                            ToastUtil.showToast("提交失败");
                            loadingDialog.dismiss();
                        }
                        return null;
                    }
                });
            }else {
                // Without a newly picked video, the video and cover URLs already on the record are
                // resubmitted.
                MainApi.submitVideoCertification(city,height,weight,wechat,tags,goddess.getVideo(),goddess.getVideo_t(),submitCallback);
            }
        }
    }

    /**开始选择视频*/
    private void selectVideo() {
        // The video picker starts only when the permission result is true; request code 2 routes
        // its result to onVideoResult.
        requestPermissions(new PermissionCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    startForResult(SelectVideoActivity.class, 2);
                }
            }
        });
    }

    /**开始选择图片*/
    private void selectPhoto() {
        requestPermissions(new PermissionCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // Request code 1 routes the result to onPhotoResult; the extra argument is passed
                // through to the base helper.
                startForResult(SelectPhotoActivity.class, 1, 1);
            }
        });
    }

    /**请求权限*/
    private void requestPermissions(PermissionCallback<Boolean> callback) {
        // Asks for storage, camera and microphone together and reports a single Boolean result to
        // the callback.
        permissionHelper.requestPermissions(callback,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers leave filePath and isPhoto unchanged.
        if(resultCode!=RESULT_OK){
            return;
        }
        //选择照片或视频返回
        switch (requestCode) {
            case 1:
                onPhotoResult(data,requestCode);
                // isPhoto is set after the path is stored, so a later submission takes the branch
                // that matches the most recent pick.
                isPhoto = true;
                break;
            case 2:
                onVideoResult(data,requestCode);
                isPhoto = false;
                break;
        }
    }

    /**选择视频返回*/
    private void onVideoResult(Intent data, int requestCode) {
        // The video picker returns one path as a string extra named "data". The preview is loaded
        // from that local path into the photo slot.
        filePath = data.getStringExtra("data");
        ImageLoader.loadFromPath(mContext,filePath,photoView);
        // Resizes the preview slot to 200 by 230 dp, the same size used for stored media.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) photoView.getLayoutParams();
        params.height = DensityUtils.dp2px(230);
        params.width = DensityUtils.dp2px(200);
        photoView.setLayoutParams(params);
    }

    /**选择照片返回*/
    private void onPhotoResult(Intent data , int requestCode) {
        // The photo picker returns a list under "data", and only its first path is used; an empty
        // list would throw here.
        ArrayList<String> strings = data.getStringArrayListExtra("data");
        filePath = strings.get(0);
        ImageLoader.load(mContext,filePath,photoView);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) photoView.getLayoutParams();
        params.height = DensityUtils.dp2px(230);
        params.width = DensityUtils.dp2px(200);
        photoView.setLayoutParams(params);
    }

    @Override
    public void onCheckCountChanged(int count) {
    }
}
