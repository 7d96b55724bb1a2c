/*
 * Lets the user choose a local video or record a new one for a dynamic, then confirm it in a
 * preview. Loaded videos fill the grid; tapping one over the length limit shows a toast, and any
 * other opens DynamicVideoActivity as a type 1 preview with request code 2. The header tile
 * records to a file kept in recordFile, and a result with request code 1 previews that file. When
 * the preview returns RESULT_OK, the confirmed path goes back to this screen's caller as "data".
 */
package com.pelbelia.dynamic.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.custom.DrawableTextView;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.VideoBean;
import com.pelbelia.common.utils.VideoLoader;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.adapter.SelectVideoAdapter;

import java.io.File;
import java.util.List;

/**
 * 发布动态，选择播放视频
 */
public class SelectVideoActivity extends AbsActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private SelectVideoAdapter videoAdapter;
    private VideoLoader videoLoader;
    /**
     * Keeps the file from the moment recording starts in onClick until onActivityResult previews
     * it.
     */
    private File recordFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_video;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(getString(R.string.all_video));
        setBackIcon(R.mipmap.icon_close_x);//有退出X
        recyclerView = (RecyclerView) findViewById(R.id.reclyView);
        RxRefreshView.RecyclerSetting.create(this, 4, 3).apply(recyclerView);
        videoAdapter = new SelectVideoAdapter(null);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Durations above 60000 are refused with a toast that states a one-minute limit;
                // exactly 60000 passes.
                if (((VideoBean) videoAdapter.getData().get(position)).getDuration()>60000) {
                    ToastUtil.showToast("不能上传超过1分钟的视频");
                }else {
                    previewVideo(((VideoBean) videoAdapter.getData().get(position)).getPath());
                }
            }
        });
        recyclerView.setAdapter(videoAdapter);
        videoLoader = new VideoLoader();
        videoLoader.loadVideos(new PermissionCallback<List<VideoBean>>() {
            @Override
            public void onResult(List<VideoBean> result) {
                // Loaded videos replace the adapter's data; videoLoader.cancel() is called in
                // onDestroy.
                videoAdapter.setData(result);
            }
        });

        View headView = LayoutInflater.from(this).inflate(R.layout.head_single_imageview
                , recyclerView, false);
        DrawableTextView textView = (DrawableTextView) headView.findViewById(R.id.draw_text_view);
        textView.setTopDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_take_video));
        textView.setText(R.string.im_input_camera);
        videoAdapter.setHeaderViewAsFlow(true);
        videoAdapter.addHeaderView(headView);
        // The header is the only view using this listener, so onClick always starts a recording.
        headView.setOnClickListener(this);
    }

    private void previewVideo(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Type 1 gives the preview its use-video button, and the cover is left empty.
            DynamicVideoActivity.startForResult(this, 1, path, "");
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap makes a new file and records into it.
        recordFile = videoLoader.createVideoFile();
        videoLoader.recordVideo(this, recordFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result with request code 1 is treated as the finished recording in
        // recordFile.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // 直接录制视频后预览
            previewVideo(recordFile.getAbsolutePath());

        } else if (requestCode == 2
                && resultCode == RESULT_OK) {
            // 确认了之前选中的本地的视频
            String url = data.getStringExtra("data");//选中且确认的视频地址
            // url is null when the preview returned no "data" extra.
            finishWithVideo(url);
        }
    }

    private void finishWithVideo(String url) {
        Intent intent = getIntent();
        // With an empty url the caller still gets RESULT_OK, only without "data".
        if (!TextUtils.isEmpty(url)) {//获取确认了本地的视频后就将该视频的相关参数返回
            intent.putExtra("data", url);
        }
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoLoader.cancel();
    }
}
