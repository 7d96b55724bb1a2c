/*
 * Base screen for the app. onCreate sets the layout from getLayoutId, wires an optional back
 * button to onBackPressed, then calls initView, so subclasses can find their views there. It also
 * offers title-bar helpers, a lazily made loading dialog, launch shortcuts and an RxLifecycle
 * binding to destroy. It also tells AppConfig whether a screen is in the foreground.
 */
package com.pelbelia.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.R;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.DialogUitl;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base of the app's screens: shows getLayoutId(), then calls initView(); a title bar in the layout
 * (ids titleView, btn_back) gets its title and back button here.
 */
public abstract class AbsActivity extends RxAppCompatActivity {

    protected Context mContext;
    private Dialog loadingDialog;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, so initView and anything it starts can use it.
        mContext = this;
        setContentView(getLayoutId());
        View back = findViewById(R.id.btn_back);
        // A layout without btn_back is allowed; the listener is simply not set.
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
        // Runs last, after the content view and the back button exist.
        initView();
    }

    protected void initView() {
    }

    protected void setTitleText(String title) {
        TextView titleView = findViewById(R.id.titleView);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Shows the title bar's right-hand text and answers its view (id tv_right_title). */
    protected TextView setRightTitle(String text) {
        // Unlike setTitleText there is no null check here, so the layout must contain
        // tv_right_title.
        TextView rightView = findViewById(R.id.tv_right_title);
        rightView.setText(text);
        rightView.setVisibility(View.VISIBLE);
        return rightView;
    }

    /** Shows the icon res in place of the title bar's back text. */
    protected void setBackIcon(int res) {
        // Cast to TextView, so btn_back must be a TextView for this call, although onCreate
        // accepts any View there. The text is cleared and res is drawn at the left edge.
        TextView back = findViewById(R.id.btn_back);
        back.setText(null);
        back.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    protected void setOnClickListener(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    /** False for a tap that follows the last one too closely. */
    protected boolean canClick() {
        return ClickUtils.isFastClick();
    }

    /** The screen's loading dialog, made on first use; the caller shows and dismisses it. */
    protected Dialog getLoadingDialog() {
        // One dialog per screen, made on the first call and reused after that.
        if (loadingDialog == null) {
            loadingDialog = DialogUitl.loadingDialog(this);
        }
        return loadingDialog;
    }

    /** e.g. "#00000000" for a see-through status bar. */
    protected void setStatusBarColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        getWindow().setStatusBarColor(Color.parseColor(color));
    }

    /** Ends an Observable's work when the screen is destroyed. */
    public <T> LifecycleTransformer<T> bindUntilDestroy() {
        // Observables composed with this are disposed when the activity reaches onDestroy.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    /** Opens a picker for at most maxNum items. */
    protected void startForResult(Class<?> cls, int requestCode, int maxNum) {
        startForResult(cls, requestCode, maxNum, 0);
    }

    /** Opens a picker for at most maxNum items; it hands type back with its result. */
    protected void startForResult(Class<?> cls, int requestCode, int maxNum, int type) {
        // Passes the limit as the "max_photo_num" extra and the type as "type"; the overload
        // without a type sends 0.
        startActivityForResult(new Intent(this, cls).putExtra("max_photo_num", maxNum).putExtra("type", type), requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause. When one app screen opens another, the old one pauses before the
        // new one resumes, so the flag ends up true.
        AppConfig.getInstance().setAppForeground(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppConfig.getInstance().setAppForeground(false);
    }
}
