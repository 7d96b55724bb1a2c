/*
 * Form screen for creating a family, where the user picks an icon by camera or album and sees it
 * previewed. The ImagePicker callback stores the chosen file in iconFile and loads it into the
 * icon view, and onDestroy cancels any request tagged "createFAMILY".
 */
package com.pelbelia.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.callback.ImagePickCallback;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ImagePicker;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainApi;

import java.io.File;

public class CreateFamilyActivity extends AbsActivity  {
    private ImageView iconView;
    private TextView createButton;
    private ImagePicker imagePicker;
    private File iconFile;

    @Override
    protected void initView() {
        super.initView();
        setTitleText("创建家族");
        // The picker is set up before the views are looked up; its callback only touches iconView
        // after a pick, by which time initView has finished.
        initImagePicker();
        iconView = (ImageView) findViewById(R.id.icon);
        createButton = (TextView) findViewById(R.id.create);

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickDialog();
            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_family;
    }


    private void showPickDialog() {
        // The dialog reports each entry's string resource id as the tag, so a match with
        // R.string.camera opens the camera and any other tag opens the album.
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.camera, R.string.alumb}, new DialogUitl.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String item, int tag) {
                if (tag == R.string.camera) {
                    imagePicker.openCamera();
                } else {
                    imagePicker.openAlbum();
                }
            }
        });

    }

    private void initImagePicker() {
        imagePicker = new ImagePicker(this);
        imagePicker.setCallback(new ImagePickCallback() {
            @Override
            public void onSuccess(File file) {
                // A null file is ignored, which keeps any icon picked earlier.
                if (file != null) {
                    iconFile = file;
                    ImageLoader.loadFile(mContext, file, iconView);

                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        MainApi.cancel("createFAMILY");
        super.onDestroy();
    }
}
