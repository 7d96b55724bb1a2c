/*
 * Plays one dynamic video from the URL and cover in the Intent on the VideoPlayActivity player,
 * with title buttons chosen by the type extra. Type 1, the default, shows a use-video button and
 * type 2 shows a delete button; both buttons end the screen through finishWithResult.
 * startForResult uses request code 2, which SelectVideoActivity checks, and the result Intent
 * carries the kept path as "data".
 */
package com.pelbelia.dynamic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.video.ui.activity.VideoPlayActivity;
import com.pelbelia.dynamic.R;

/**
 * 产品功能：发布页，详情页的播放动态视频
 */
public class DynamicVideoActivity extends VideoPlayActivity implements View.OnClickListener {

    /**
     * Cleared by the delete button, so finishWithResult then leaves out the "data" extra.
     */
    private String url;
    private String cover;
    private int type;
    //type等于1时为发布页面，type等于2时为详情页播放视频


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_video;
    }

    @Override
    public ViewGroup getVideoContainer() {
        return (ViewGroup) findViewById(R.id.video_container);
    }

    @Override
    protected void main() {
        super.main();
        setTitleBarColor("#cc000000");//标题背景颜色
        // Any type other than 1 or 2 adds no title buttons but still plays the video.
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {//type等于1时为发布页面跳出，已选中视频
            TextView textView = setRightTitle(getString(R.string.use_video));
            textView.setOnClickListener(this);
            textView.setTextColor(0xffffffff);
        } else if (type == 2) {//type等于2时为详情页跳出
            setTitle(R.string.preview);
            View delete = findViewById(R.id.tv_delete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(this);
        }
        url = getIntent().getStringExtra("url");
        cover = getIntent().getStringExtra("cover");
        playVideo(url, cover);
    }

    public static void start(Context context, int type, String url, String cover) {
        Intent intent = new Intent(context, DynamicVideoActivity.class);
        intent.putExtra("type", type);//由来界面的标志，详情界面，发布动态界面
        intent.putExtra("url", url);
        intent.putExtra("cover", cover);
        context.startActivity(intent);
    }

    //发布动态界面跳转视频界面为startForResult
    public static void startForResult(AppCompatActivity context, int type, String url, String cover) {
        Intent intent = new Intent(context, DynamicVideoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        intent.putExtra("cover", cover);
        // Request code 2 is the one SelectVideoActivity.onActivityResult treats as a confirmed
        // video.
        context.startActivityForResult(intent, 2);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_delete) {
            // With url cleared the caller gets RESULT_OK and no "data" path.
            url = null;
            finishWithResult();

        } else if (i == R.id.tv_right_title) {
            finishWithResult();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void finishWithResult() {
        // The launching Intent is reused, so the result also carries the "type", "url" and "cover"
        // extras it was started with.
        Intent intent = getIntent();
        if (!TextUtils.isEmpty(url)) {//获取确认了本地的视频后就将该视频的相关参数返回
            intent.putExtra("data", url);
        }
        setResult(RESULT_OK, intent);
        finish();
    }


}
