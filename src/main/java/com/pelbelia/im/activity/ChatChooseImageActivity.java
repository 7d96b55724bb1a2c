/*
 * Shows images in a four-column grid, lets the user pick one, and hands the picked file's absolute
 * path back to the caller with RESULT_OK. ImageChooser delivers the image list through its
 * callback. An empty list only reveals the no-data view, while a non-empty list becomes the
 * adapter whose selected file is read when send is tapped. Cancel just goes back, and the chooser
 * is released when the screen is destroyed.
 */
package com.pelbelia.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.adapter.ImChatChooseImageAdapter;
import com.pelbelia.im.bean.ChatChooseImageBean;
import com.pelbelia.im.utils.ImageChooser;

import java.io.File;
import java.util.List;

/**
 * 聊天相册选取图片界面
 */
public class ChatChooseImageActivity extends AbsActivity implements View.OnClickListener {

    private ImageChooser imageChooser;
    private RecyclerView recyclerView;
    private ImChatChooseImageAdapter adapter;
    private View noDataView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_choose_img;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false));
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 1, 1);
        itemDecoration.setDrawBorder(true);
        recyclerView.addItemDecoration(itemDecoration);
        noDataView = findViewById(R.id.no_data);
        imageChooser = new ImageChooser();
        // The callback replaces the adapter each time a non-empty list arrives, so any selection
        // held by an earlier adapter is lost.
        imageChooser.setCallback(new PermissionCallback<List<ChatChooseImageBean>>() {
            @Override
            public void onResult(List<ChatChooseImageBean> list) {
                // An empty list leaves adapter null, so a later tap on send shows the no-image
                // toast instead of reading a selection.
                if (list.size() == 0) {
                    if (noDataView.getVisibility() != View.VISIBLE) {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } else {
                    adapter = new ImChatChooseImageAdapter(mContext, list);
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            onBackPressed();
        } else if (id == R.id.btn_send) {
            sendSelectedImage();
        }

    }

    /**
     * There are three outcomes. With no adapter (no list yet, or only empty lists), the no-image
     * toast shows. With an adapter but no selection, or a selected file that no longer exists on
     * disk, the choose-image toast shows. Otherwise the path is returned and the screen closes.
     */
    private void sendSelectedImage() {
        if (adapter != null) {
            File file = adapter.getSelectedImageFile();
            if (file != null && file.exists()) {
                Intent intent = new Intent();
                // The extra key must match the one ChatRoomActivity.chooseImage reads back.
                intent.putExtra("selectedImagePath", file.getAbsolutePath());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                ToastUtil.showToast(ResUtils.getLocalizedString(R.string.im_please_choose_image));
            }
        } else {
            ToastUtil.showToast(ResUtils.getLocalizedString(R.string.im_no_image));
        }
    }

    @Override
    protected void onDestroy() {
        imageChooser.release();
        super.onDestroy();
    }
}
