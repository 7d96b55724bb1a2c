/*
 * Presents the comments of one DynamicBean in a bottom-anchored dialog that is full width and 350
 * dp tall, with a bottom-to-top window animation. The caller stores the bean through
 * setDynamicBean. initView then builds a DynamicCommentListView for that bean inside the layout's
 * frame container and attaches it.
 */
package com.pelbelia.dynamic.ui.dialog;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.ui.item.DynamicCommentListView;

public class CommentDialogFragment2 extends AbsDialogFragment {



    private FrameLayout container;
    private DynamicBean dynamicBean;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comment;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected void setupWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dp2px(350);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.bottomToTopAnim);
    }

    @Override
    public void initView() {
        super.initView();
        container=(FrameLayout)findViewById(R.id.fl_container);
        // The bean is captured only at this point, so it must be set before the dialog builds its
        // view. Setting a new bean afterwards leaves the displayed list unchanged.
        new DynamicCommentListView(mContext,container,dynamicBean,false).addToParent();
    }


    @Override
    protected boolean canCancel() {
        return true;
    }

    public void setDynamicBean(DynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
    }
}
