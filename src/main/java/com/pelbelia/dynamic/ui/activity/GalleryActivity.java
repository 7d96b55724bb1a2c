/*
 * Shows a list of photo paths as swipeable pages with an n/total counter, starting at a given
 * index. Launchers pass the list, start index and type as extras; type 2 keeps the delete button
 * and sets a preview title, any other type hides the delete button. Each page snap updates
 * position, which removeCurrentPhoto uses, and back returns the list and type with RESULT_OK.
 */
package com.pelbelia.dynamic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.custom.ViewPagerSnapHelper;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.ui.item.PhotoPagerAdapter;

import java.util.ArrayList;

/**
 * 动态详情中上传图片的多张图片
 */
public class GalleryActivity extends AbsActivity {
    protected ArrayList<String> photos;
    /**
     * Index of the page shown; showPosition updates it on every snap.
     */
    protected int position;
    protected int type;
    protected PhotoPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void initView() {
        super.initView();
        readIntent();
        if (type == 2) {
            setTitleText(getString(R.string.preview));//详情可删除图片，预览图位置1/3
        } else {
            findViewById(R.id.tv_delete).setVisibility(View.GONE);
        }
        pagerAdapter = new PhotoPagerAdapter(this, (ViewGroup) findViewById(R.id.container), photos,position);
        pagerAdapter.setOnPageSnapListener(new ViewPagerSnapHelper.OnSnapListener() {
            @Override
            public void onPageSnapped(int position) {
                showPosition(position);
            }
        });
        // The pager has to be built before the first showPosition call, because the counter reads
        // pagerAdapter.getCount().
        pagerAdapter.initPager();
        pagerAdapter.refreshPages();
        showPosition(position);
    }

    private void showPosition(int position) {
        this.position = position;
        // The counter is one-based: page index 0 of 3 reads "1/3".
        setRightTitle((position + 1) + "/" + pagerAdapter.getCount());
    }


    public static void start(Context context, ArrayList<String> photos, int index, int type) {

        // A null list starts nothing.
        if (photos == null) {
            return;
        }
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("data", photos);
        intent.putExtra("position", index);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startWithTransition(AppCompatActivity activity, View view, ArrayList<String> photos, int position, int type) {
        if (photos == null) {
            return;
        }
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("data", photos);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        // Zoom-in on entry; onBackPressed uses the matching zoom-out on exit.
        activity.overridePendingTransition(R.anim.zoomin, 0);
    }

    public void readIntent() {
        Intent intent = getIntent();
        photos = intent.getStringArrayListExtra("data");
        position = intent.getIntExtra("position", 0);
        type = intent.getIntExtra("type",0);
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        // Returns the current list under "data", or null after the only photo was removed.
        intent.putExtra("data", photos);
        intent.putExtra("type",type);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.zoomout);
    }

    public void deletePhoto(View v) {
        // Goes ahead only when ClickUtils.isFastClick() returns true.
        if (!ClickUtils.isFastClick()) {
            return;
        }
        removeCurrentPhoto();
    }

    protected int removeCurrentPhoto() {
        // Removing the only photo clears the list, leaves the screen and returns -1; otherwise the
        // adapter's removeItem result for the current page is returned.
        if (pagerAdapter.getCount() == 1) {
            photos = null;
            onBackPressed();
            return -1;
        }
        return pagerAdapter.removeItem(position);
    }


}
