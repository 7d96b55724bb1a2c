/*
 * Lets the user pick photos from the device gallery or take one with the camera, and returns the
 * chosen paths. The paths already chosen, passed in the Intent, seed the adapter, gallery images
 * load into it asynchronously, and each selection change updates the confirm button's text and
 * enabled state. Confirming, or a successful camera shot, ends the screen with the adapter's
 * selected paths and the requested type; tapping a grid item opens a one-photo preview in
 * GalleryActivity.
 */
package com.pelbelia.dynamic.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.callback.ImagePickCallback;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.custom.DrawableTextView;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.ImagePicker;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.adapter.SelectPhotoAdapter;
import com.pelbelia.im.bean.ChatChooseImageBean;
import com.pelbelia.im.utils.ImageChooser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 动态详情上传图片的相册界面
 */
public class SelectPhotoActivity extends AbsActivity
        implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private TextView confirmButton;
    private SelectPhotoAdapter photoAdapter;
    private ImageChooser chooser;
    private ImagePicker cameraHelper;
    /**
     * initView replaces both defaults with the Intent's values, which default to 0; a 0 limit is
     * shown as 9 in the button text.
     */
    private int maxPhotoNum = 9;
    /**
     * Sent back unchanged as the "type" extra.
     */
    private int resultType = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_photo;
    }


    @Override
    protected void initView() {
        super.initView();
        setTitleText(getString(R.string.all_photo));
        maxPhotoNum = getIntent().getIntExtra("max_photo_num", 0);
        resultType = getIntent().getIntExtra("type",0);
        setBackIcon(R.mipmap.icon_close_x);
        confirmButton = ((TextView) findViewById(R.id.tv_right_title));//完成选择的按钮
        recyclerView = (RecyclerView) findViewById(R.id.reclyView);
        confirmButton.setOnClickListener(this);
        RxRefreshView.RecyclerSetting.create(this, 4, 3).apply(recyclerView);
        ArrayList<String> photos = getIntent().getStringArrayListExtra("data");//选中的照片的集合
        // The adapter gets the already chosen paths and the selection limit.
        photoAdapter = new SelectPhotoAdapter(null, photos, this, maxPhotoNum);
        photoAdapter.setSelectChangeListener(()->refresh());
        updateConfirmText();
        recyclerView.setAdapter(photoAdapter);
        chooser = new ImageChooser();
        // Loaded images replace the adapter's data; chooser.release() is called in onDestroy.
        chooser.loadImages(new PermissionCallback<List<ChatChooseImageBean>>() {
            @Override
            public void onResult(List<ChatChooseImageBean> result) {//异步刷新循环所有相册图片
                photoAdapter.setData(result);
            }
        });

        View headView = LayoutInflater.from(this).inflate(R.layout.head_single_imageview
                , recyclerView, false);
        DrawableTextView textView = (DrawableTextView) headView.findViewById(R.id.draw_text_view);
        textView.setTopDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_take_photo));
        textView.setText(R.string.im_input_camera);
        // The header is the camera tile; its click goes to onClick.
        photoAdapter.setHeaderViewAsFlow(true);
        photoAdapter.addHeaderView(headView);
        photoAdapter.setOnItemClickListener(this);
        headView.setOnClickListener(this);
        cameraHelper = new ImagePicker(this);
        cameraHelper.setCallback(new ImagePickCallback() {
            @Override
            public void onSuccess(File file) {
                ChatChooseImageBean imageBean = new ChatChooseImageBean(file);
                // The new photo is marked checked and added, then the screen ends at once with
                // every selected path, the new one included.
                imageBean.setChecked(true);
                photoAdapter.addImage(imageBean);
                finishWithSelection();
            }


            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void refresh() {
        updateConfirmText();
    }

    private void updateConfirmText() {
        // A null selection counts as 0, which shows plain complete text and disables the button; 3
        // selected with limit 0 is formatted with 3 and 9.
        int count = photoAdapter.getSelectedPaths() == null ? 0 : photoAdapter.getSelectedPaths().size();//已选中的图片数目
        if (count == 0) {
            confirmButton.setText(ResUtils.getLocalizedString(R.string.compelete));//"完成"
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setText(ResUtils.getLocalizedString(R.string.photo_compelete, count,
                    maxPhotoNum == 0 ? 9 : maxPhotoNum));//完成(已选中xx/y张)xx为count，y为maxPhotoNum
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right_title) {//已选好，返回
            finishWithSelection();
        } else {//点击拍照头部拍照
            openCamera();
        }

    }

    private void openCamera() {
        // No camera once the adapter reports the selection limit reached.
        if (photoAdapter.isSelectLimitReached()) {
            return;
        }
        cameraHelper.openCamera(false);
    }

    /*选中了照片并确认后*/
    private void finishWithSelection() {
        ArrayList<String> photos = photoAdapter.getSelectedPaths();
        // The launching Intent is reused, so its other extras travel back with the new "data" and
        // "type".
        Intent intent = getIntent();
        intent.putExtra("data", photos);
        intent.putExtra("type",resultType);
        setResult(RESULT_OK, intent);//值RESULT_OK，Intent对象
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chooser.release();
    }

    /*预览图片*/
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Goes ahead only when ClickUtils.isFastClick() returns true.
        if (!ClickUtils.isFastClick()){
            return;
        }
        ArrayList<String> selectPhoto = new ArrayList<>();
        // position comes from the adapter and is used to read the item; the gallery receives a
        // one-item list, so it starts at 0.
        selectPhoto.add(((ChatChooseImageBean) adapter.getItem(position)).getImageFile().getAbsolutePath());
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putStringArrayListExtra("data", selectPhoto);//这里就一张图片地址
        intent.putExtra("position", 0);
        // Type 0 makes GalleryActivity hide its delete button, because it keeps that button only
        // for type 2.
        intent.putExtra("type",0);
        startActivityForResult(intent, 1);
    }
}
