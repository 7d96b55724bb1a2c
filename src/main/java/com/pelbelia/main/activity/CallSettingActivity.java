/*
 * Lets the user set per-minute voice and video call prices, an online flag and up to three cover
 * photos, then submits them together. On start, loadPrices fetches the current settings. It fills
 * the price option list, sets the switch, and builds the photo grid from remote URLs plus an "add"
 * placeholder cell. Photos chosen in SelectPhotoActivity come back through onActivityResult and
 * refreshPhotos, which merges them after the remote ones. On confirm, uploadAndSubmit uploads the
 * local files, appends their remote URLs to the kept URLs and serializes the list to JSON.
 * updatePrice then sends that JSON with both prices and the online flag, refreshes the state from
 * the reply and closes the screen. A price of -1 means "not set", and option index price+1 is used
 * everywhere, so index 0 is "不设置".
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.custom.switchbtn.OnToggleListener;
import com.pelbelia.common.custom.switchbtn.WeChatSwitchBtn;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.upload.UploadBean;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.FileUploader;
import com.pelbelia.common.utils.ListUtils;
import com.pelbelia.common.utils.PermissionHelper;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.dynamic.bean.CommitPubDynamicBean;
import com.pelbelia.dynamic.bean.ResourseBean;
import com.pelbelia.dynamic.ui.activity.GalleryActivity;
import com.pelbelia.dynamic.ui.activity.SelectPhotoActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MySetPhotoAdapter;
import com.pelbelia.main.bean.SetPhotoBean;
import com.pelbelia.main.dialog.SetCallChargeDialog;
import com.pelbelia.main.http.MainApi;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊主认证界面
 */
public class CallSettingActivity extends AbsActivity implements View.OnClickListener {
    private TextView videoPriceView;
    private TextView audioPriceView;
    /**
     * Index 0 holds "不设置" and index i+1 holds price i, for i from 0 to maxPrice inclusive; for
     * example, maxPrice 3 gives ["不设置","0","1","2","3"].
     */
    private ArrayList<String> priceOptions;
    private Dialog loadingDialog;
    /**
     * Built once on the first loadPrices call and reused by later calls.
     */
    private HttpCallback priceCallback;
    private PermissionHelper permissionHelper;
    private HttpCallback updatePriceCallback;

    /**
     * Per-minute prices in coins; -1 means "not set", which maps to option index 0.
     */
    private int audioPrice = 0;
    private int videoPrice = 0;
    /**
     * Upper price bound from the server; it sizes priceOptions and limits the charge dialog.
     */
    private int maxPrice = 0;
    private SetCallChargeDialog chargeDialog;
    private WeChatSwitchBtn switchBtn;
    /**
     * JSON array of remote photo URLs, built in uploadAndSubmit and sent by updatePrice.
     */
    private String priceJson = "";
    /**
     * Remote photo URLs; replaced by each server reply and rebuilt from the grid just before
     * submitting.
     */
    private ArrayList<String> picUrls = new ArrayList<>();
    /**
     * Set to the number of remote URLs after loading, and decremented for every deleted photo.
     */
    private int uploadedCount = 0;
    // 是否在线的状态：1 在线；0 不在线
    private int onlineStatus;
    private ArrayList<String> selectedPaths;
    private CommitPubDynamicBean commitBean;
    private RecyclerView photoRecyclerView;
    private MySetPhotoAdapter photoAdapter;
    /**
     * List handed to the adapter: entries with hasSet true are photos, and a trailing entry with
     * hasSet false is the "add" cell.
     */
    private ArrayList<SetPhotoBean> photoBeans;
    private ImageView uploadImageView;
    /**
     * Coin name from AppConfig, appended to every price label.
     */
    private String priceUnit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("聊主认证");
        priceUnit = AppConfig.getInstance().getCoinName();
        permissionHelper = new PermissionHelper(this);
        loadingDialog = DialogUitl.loadingDialog(mContext);
        // The agreement page opens in a WebView only when canClick() returns true.
        setRightTitle("聊主协议").setOnClickListener(v -> {
            if (canClick()){
                WebViewActivity.forward(mContext,"https://www.app.example/appapi/page/detail?id=8");
            }
        });
        findViewById(R.id.cl_call_setting_voice).setOnClickListener(this);
        findViewById(R.id.cl_call_setting_video).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        audioPriceView = findViewById(R.id.tv_audio_price);
        uploadImageView = findViewById(R.id.iv_upload_img);
        uploadImageView.setOnClickListener(this);
        videoPriceView = findViewById(R.id.tv_video_price);
        photoRecyclerView = findViewById(R.id.recly_source_container);
        switchBtn = findViewById(R.id.switch_btn);

        photoAdapter = new MySetPhotoAdapter(mContext);
        // The adapter reports its current list so that the separate upload image can be shown or
        // hidden.
        photoAdapter.setPhotoDataListener(photoAdapter -> updateCoverVisibility(photoAdapter));
        ItemDecoration itemDecoration =
                new ItemDecoration(this, 0x00FFDD00, 5, 5);
        // Three columns, matching the limit of three photos, so a full set fits one row.
        photoRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        photoRecyclerView.addItemDecoration(itemDecoration);
        photoRecyclerView.setAdapter(photoAdapter);

        //设置图片列表的添加、删除、查看监听
        photoAdapter.setAddPhotoListener(this::openSelectPhoto);
        photoAdapter.setPhotoDeleteListener(this::removePhoto);
        photoAdapter.setPhotoClickListener(this::openGallery);
        // 设置是否在线的开关
        switchBtn.setOnToggleListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean on) {
                // Only the field changes here; the value reaches the server with the next
                // updatePrice call.
                if (on) {
                    onlineStatus = 1;
                }else {
                    onlineStatus = 0;
                }
            }
        });
        // Settings load asynchronously, so the grid and price labels stay empty until the reply
        // arrives.
        loadPrices();
    }

    /**
     * 根据图片列表切换上传按钮的显示
     * @param hasPhotos
     */
    private void updateCoverVisibility(List<SetPhotoBean> hasPhotos) {
        // Once the adapter holds any entry, the large upload image is hidden and the grid's own
        // cells take over.
        if (ListUtils.isNotEmpty(hasPhotos)) {
            uploadImageView.setVisibility(View.GONE);
        } else {
            uploadImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开相册选择照片
     */
    private void openSelectPhoto() {
        // Local paths are passed to the picker so it can show them as already selected.
        ArrayList<String> currentPaths = new ArrayList<>();
        for (SetPhotoBean setPhotoBean:photoAdapter.getPhotos()) {
            if (!TextUtils.isEmpty(setPhotoBean.getLocalPath())) {
                currentPaths.add(setPhotoBean.getLocalPath());
            }
        }
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putStringArrayListExtra("data", currentPaths);
        List<SetPhotoBean> currentDatas = photoAdapter.getPhotos();
        // Computes the picker limit as 3 minus the number of remote photos. Photo count is
        // itemCount when the last cell is a real photo, or itemCount-1 when it is the add cell;
        // local paths are then subtracted. Example: one remote, one local and the add cell give
        // 3-((3-1)-1)=2, which covers the preselected local photo plus one more. This assumes the
        // adapter list is non-empty.
        int size = 3 - ((currentDatas.get(currentDatas.size() - 1).isHasSet() ?
                photoAdapter.getItemCount() : photoAdapter.getItemCount() - 1) - currentPaths.size());
        intent.putExtra("max_photo_num", size);//控制最大图片选择规则
        intent.putExtra("type", 2);
        // The gallery uses request code 1 too; onActivityResult tells the two apart only by the
        // returned "type" extra.
        startActivityForResult(intent, 1);
    }

    /**
     * 删除图片
     * @param position
     */
    private void removePhoto(SetPhotoBean setPhotoBean, int position) {
        // Grid position matches a picUrls index only for remote photos, which loadPrices and
        // refreshPhotos always place first; positions past the list are ignored.
        if (picUrls !=null && position<picUrls.size()) {
            picUrls.remove(position);
        }
        uploadedCount--;
    }

    /**
     * 打开相册查看图片
     * @param cureentPosition
     */
    private void openGallery(SetPhotoBean setPhotoBean, int cureentPosition) {
        ArrayList<String> currentPaths = new ArrayList<>();
        for (SetPhotoBean settPhotoBean:photoAdapter.getPhotos()) {
            if (!TextUtils.isEmpty(settPhotoBean.getLocalPath())) {
                //本地Path有值，说明不是初始数据，是用户自己选择的
                currentPaths.add(settPhotoBean.getLocalPath());
            } else {
                //本地Path无值，说明是初始数据，获取url上传
                if (!TextUtils.isEmpty(settPhotoBean.getUrlPath())) {
                    //如果有url，就使用
                    currentPaths.add(settPhotoBean.getUrlPath());
                }
            }
        }
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putStringArrayListExtra("data", currentPaths);
        // The position is an index into currentPaths, and empty entries were skipped when building
        // it, so it lines up with the grid only when every photo has a path.
        intent.putExtra("position", cureentPosition);
        intent.putExtra("type", 0);
        // With type 0 here, a result from the gallery is handled only if its returned intent
        // carries a non-zero "type".
        startActivityForResult(intent, 1);
    }

    private void choosePhotoWithPermission() {
        // Storage, camera and audio permissions must be granted first; on refusal nothing happens.
        requestPermissions(new PermissionCallback<Boolean>() {
            @Override
            public void onResult(Boolean success) {
                if (success) {
                    startForResult(SelectPhotoActivity.class,1,3,2);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Only results that carry a non-zero "type" extra are treated as picker results; the
            // inner check repeats the same test.
            if (data != null && data.getIntExtra("type",0) != 0) {
                int type = data.getIntExtra("type", 0);
                if (type != 0) {
                    handleSelectResult(data,requestCode);
                }
            }
        }
    }

    /**
     * 处理相册选择结果
     */
    private void handleSelectResult(Intent intent, int requestCode) {
        // The picker got the previously chosen local paths, so this list replaces the whole local
        // selection instead of adding to it.
        selectedPaths = intent.getStringArrayListExtra("data");
        if (commitBean != null) {
            commitBean.setThumbs(selectedPaths);
        }

        // ResourseBean.transForm wraps each path, and refreshPhotos rebuilds the grid from it.
        refreshPhotos(ResourseBean.transForm(requestCode,selectedPaths),requestCode);
    }

    private void refreshPhotos(List<ResourseBean> resourseBeans, int requestCode) {
        // Builds a fresh list, so earlier local photos that are not in the returned list drop out
        // of the grid.
        photoBeans = new ArrayList<>();
        //遍历原列表，先将有网络图片的元素放入新的photoBeans
        if (photoAdapter.getPhotos() != null) {
            for (SetPhotoBean setPhotoBean : photoAdapter.getPhotos()) {
                if (!TextUtils.isEmpty(setPhotoBean.getUrlPath())) {
                    photoBeans.add(setPhotoBean);
                }
            }
        }
        //将传回的数据源全部转成所需的数据格式并放入photoBeans（先放真正需要的图片数据）
        for (ResourseBean resouce : resourseBeans) {
            // Resources without a path are skipped.
            if (resouce.getResouce() != null) {
                SetPhotoBean setPhotoBean = new SetPhotoBean();
                setPhotoBean.setLocalPath(resouce.getResouce());
                setPhotoBean.setHasSet(true);
                photoBeans.add(setPhotoBean);
            }
        }
        // The add cell is appended only while fewer than three photos are present; for example,
        // two photos give three cells, and three photos give no add cell.
        if (photoBeans != null && photoBeans.size() <=2) {
            SetPhotoBean setPhotoBean = new SetPhotoBean();
            setPhotoBean.setHasSet(false);
            //添加“添加图片”按钮
            photoBeans.add(setPhotoBean);
        }
        photoAdapter.setPhotos(photoBeans);
    }

    /**
     * 获取权限
     */
    private void requestPermissions(PermissionCallback<Boolean> permissionCallback) {
        permissionHelper.requestPermissions(permissionCallback,Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 获取价格
     */
    private void loadPrices() {
        if (priceCallback == null) {
            priceCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Requires code 0 and at least one info entry; otherwise the server message is
                    // shown as a toast.
                    if (code == 0 && info.length >0) {
                        // info[0] is a JSON object with audio_price, video_price, max_price,
                        // online and pic.
                        JSONObject priceobj = JSON.parseObject(info[0]);
                        audioPrice = priceobj.getInteger("audio_price");
                        videoPrice = priceobj.getInteger("video_price");
                        maxPrice = priceobj.getInteger("max_price");
                        onlineStatus = priceobj.getInteger("online");
                        // The switch is off only for 0; any other online value turns it on.
                        if (onlineStatus == 0) {
                            switchBtn.setChecked(false);
                        } else {
                            switchBtn.setChecked(true);
                        }

                        // "pic" holds a JSON array of URLs as a string, parsed with Gson; a
                        // missing value yields null, which is replaced with an empty list below.
                        String picStr = priceobj.getString("pic");
                        Gson gson = new Gson();
                        picUrls = gson.fromJson(picStr, new TypeToken<ArrayList<String>>() {}.getType());

                        priceOptions = new ArrayList<>();
                        priceOptions.add("不设置");
                        for (int i = 0; i <= maxPrice; i++) {
                            priceOptions.add(String.valueOf(i));
                        }

                        photoBeans = new ArrayList<>();
                        if (picUrls == null) {
                            picUrls = new ArrayList<>();
                        }
                        // Each remote URL becomes a photo entry with only urlPath set, so later
                        // code tells remote photos from local ones by this field.
                        for (String path : picUrls) {
                            SetPhotoBean setPhotoBean = new SetPhotoBean();
                            setPhotoBean.setUrlPath(path);
                            setPhotoBean.setHasSet(true);
                            photoBeans.add(setPhotoBean);
                        }
                        if (photoBeans.size() <= 2) {
                            SetPhotoBean setPhotoBean = new SetPhotoBean();
                            setPhotoBean.setHasSet(false);
                            photoBeans.add(setPhotoBean);
                        }
                        if (picUrls != null) {
                            uploadedCount = picUrls.size();
                        }
                        // Setting the photos fires the photo data listener, which toggles the
                        // upload image.
                        photoAdapter.setPhotos(photoBeans);

                        // The option at price+1 is shown; for example, -1 gives "不设置", and 5 gives
                        // "5" plus the coin name plus "/分钟".
                        audioPriceView.setText("不设置".equals(priceOptions.get(audioPrice + 1)) ?
                                priceOptions.get(audioPrice + 1) : priceOptions.get(audioPrice + 1) + priceUnit + "/分钟"
                        );
                        videoPriceView.setText("不设置".equals(priceOptions.get(videoPrice + 1)) ?
                                priceOptions.get(videoPrice + 1) : priceOptions.get(videoPrice + 1) + priceUnit + "/分钟"
                        );
                    }else {
                        ToastUtil.showToast(msg);
                    }
                }
            };
        }
        MainApi.getCallSettingInfo(priceCallback);
    }

    @Override
    public void onClick(View v) {
        //语音设置
        if (v.getId() == R.id.cl_call_setting_voice) {
            // Type 2 means voice and 1 means video; showChargeDialog uses the same codes.
            showChargeDialog("语音"+ priceUnit +"设置",2);
        }
        //视频设置
        else if (v.getId() == R.id.cl_call_setting_video) {
            showChargeDialog("视频"+ priceUnit +"设置",1);
        }
        //选择图片
        else if (v.getId() == R.id.iv_upload_img) {
            choosePhotoWithPermission();
        }
       // 确认资料修改并上传
        else if (v.getId() == R.id.btn_confirm) {
            // Submitting needs a real photo in the first grid cell, unless both prices are -1 (not
            // set); otherwise a toast asks for a cover.
            if (photoAdapter.getPhotos() != null && photoAdapter.getPhotos().size() != 0
                    && photoAdapter.getPhotos().get(0).isHasSet()) {
                uploadAndSubmit();
            } else if (audioPrice == -1 && videoPrice == -1) {
                uploadAndSubmit();
            } else {
                ToastUtil.showToast("请选择封面");
            }
        }

    }

    /**
     * 上传认证信息
     */
    private void uploadAndSubmit() {
        // LinkedHashMap keeps grid order, so uploaded URLs come back in the order the photos were
        // shown; each file gets a generated remote name.
        Map<File, String> files = new LinkedHashMap<>();
        for (SetPhotoBean resourceBean: photoAdapter.getPhotos()) {
            if (!TextUtils.isEmpty(resourceBean.getLocalPath())) {
                //本地path存在，则加入上传数组（本地选择的图片path才是本地，其他都是链接）
                files.put(new File(resourceBean.getLocalPath()), FileUploader.Uploader.generateFileName());
            }
        }
        // The loading dialog is dismissed on upload failure or in updatePrice's onFinish.
        loadingDialog.show();
        if (files.size() > 0) {
            FileUploader.Uploader.upload(files, true, new Function2<List<? extends UploadBean>, Boolean, Unit>() {
                @Override
                public Unit invoke(List<? extends UploadBean> strings, Boolean isSuccess) {
                    // Success needs both the true flag and at least one result; otherwise a
                    // failure toast is shown and the loading dialog closes.
                    if (isSuccess && strings.size() > 0) {
                        uploadedCount = picUrls.size();
                        picUrls.clear();
                        // picUrls is rebuilt from the grid: kept remote URLs first, then the newly
                        // uploaded ones, so deleted remote photos drop out.
                        for (SetPhotoBean resouceBean: photoAdapter.getPhotos()) {
                            if (!TextUtils.isEmpty(resouceBean.getUrlPath())) {
                                picUrls.add(resouceBean.getUrlPath());
                            }
                        }
                        for (int i = 0; i < strings.size(); i++) {
                            picUrls.add(strings.get(i).getRemoteUrl());
                        }
                        Gson gson = new Gson();
                        // For example, one kept URL and one uploaded URL serialize to a
                        // two-element JSON string array.
                        priceJson = gson.toJson(picUrls);
                        updatePrice();
                    }else {
                        ToastUtil.showToast("提交失败");
                        loadingDialog.dismiss();
                    }
                    return null;
                }
            });
        }else {
            // 没有本地图片，无需上传，直接提交
            picUrls.clear();
            // Only remote URLs still in the grid are sent, so photos deleted since loading are
            // left out.
            for (SetPhotoBean resouceBean: photoAdapter.getPhotos()) {
                if (!TextUtils.isEmpty(resouceBean.getUrlPath())) {
                    picUrls.add(resouceBean .getUrlPath());
                }
            }
            Gson gson = new Gson();
            priceJson = gson.toJson(picUrls);
            updatePrice();
        }
    }

    /**
     * 展示价格设置弹出框
     * @param title
     * @param type
     */
    private void showChargeDialog(String title, int type) {
        // The dialog gets the same option list, so its indices follow the price+1 layout.
        SetCallChargeDialog.Builder builder = new SetCallChargeDialog.Builder(mContext)
                .setTitle(title)
                .setMaxValue(maxPrice)
                .setItems(priceOptions);
        // Converts the price to its option index; for example, -1 gives 0 ("不设置") and 5 gives 6.
        int selectionIndex = (type == 2 ? audioPrice : videoPrice) + 1;
        chargeDialog = builder.setSelectedValue(selectionIndex)
                .setConfirmListener(new SetCallChargeDialog.Builder.OnConfirmListener() {
                    @Override
                    public void onConfirm(int selectedPrice) {
                        // Only local state and labels change here; nothing reaches the server
                        // until the confirm button runs updatePrice.
                        if (type == 2) {
                            audioPrice = selectedPrice;
                            if (selectedPrice == -1) {
                                audioPriceView.setText("不设置");
                            }else {
                                audioPriceView.setText(selectedPrice + priceUnit + "/分钟");
                            }
                        }else {
                            videoPrice = selectedPrice;
                            if (selectedPrice == -1) {
                                videoPriceView.setText("不设置");
                            }else {
                                videoPriceView.setText(selectedPrice + priceUnit + "/分钟");
                            }
                        }
                        if (chargeDialog != null) {
                            chargeDialog.dismiss();
                        }
                    }
                })
                .setCloseListener(() -> dismissChargeDialog())
                .create();
        chargeDialog.show();
    }

    /**
     * 关闭价格设置弹出框
     */
    private void dismissChargeDialog() {
        if (chargeDialog != null) {
            chargeDialog.dismiss();
        }
    }

    /**
     * 更新价格
     */
    private void updatePrice() {
        Log.e("updatePrice",priceJson);
        // A new callback is created on every submit.
        updatePriceCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Reads the same fields as loadPrices but not "online", so the switch keeps the
                // value just sent.
                if (code == 0 && info.length >0) {
                    JSONObject priceobj = JSON.parseObject(info[0]);
                    audioPrice = priceobj.getInteger("audio_price");
                    videoPrice = priceobj.getInteger("video_price");
                    maxPrice = priceobj.getInteger("max_price");

                    String picStr = priceobj.getString("pic");
                    Gson gson = new Gson();
                    picUrls = gson.fromJson(picStr, new TypeToken<ArrayList<String>>() {}.getType());

                    priceOptions = new ArrayList<>();
                    priceOptions.add("不设置");
                    for (int i = 0; i <= maxPrice; i++) {
                        priceOptions.add(String.valueOf(i));
                    }

                    photoBeans = new ArrayList<>();
                    // If the response has no "pic" value, picUrls is null here. As in loadPrices,
                    // it is then replaced with an empty list.
                    if (picUrls == null) {
                        picUrls = new ArrayList<>();
                    }
                    for (String path : picUrls) {
                        SetPhotoBean setPhotoBean = new SetPhotoBean();
                        setPhotoBean.setUrlPath(path);
                        setPhotoBean.setHasSet(true);
                        photoBeans.add(setPhotoBean);
                    }
                    if (photoBeans.size() <= 2) {
                        SetPhotoBean setPhotoBean = new SetPhotoBean();
                        setPhotoBean.setHasSet(false);
                        photoBeans.add(setPhotoBean);
                    }
                    photoAdapter.setPhotos(photoBeans);

                    audioPriceView.setText("不设置".equals(priceOptions.get(audioPrice + 1)) ?
                            priceOptions.get(audioPrice + 1) : priceOptions.get(audioPrice + 1) + priceUnit + "/分钟"
                    );
                    videoPriceView.setText("不设置".equals(priceOptions.get(videoPrice + 1)) ?
                            priceOptions.get(videoPrice + 1) : priceOptions.get(videoPrice + 1) + priceUnit + "/分钟"
                    );

                    // The screen closes only after a successful save.
                    finish();
                }
                // The server message is shown as a toast on success and on failure.
                ToastUtil.showToast(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs once the request ends, whatever the outcome, so the loading dialog from
                // uploadAndSubmit always closes.
                loadingDialog.dismiss();
            }
        };
        // Sends both prices, the photo URL JSON and the online flag in a single request.
        MainApi.updateCallSetting(audioPrice, videoPrice, priceJson,onlineStatus,updatePriceCallback);
    }
}
