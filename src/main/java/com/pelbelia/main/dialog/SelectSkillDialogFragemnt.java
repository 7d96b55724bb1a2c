/*
 * Shows a dialog anchored to the bottom of the screen that lists a caller-supplied set of skills
 * and hands the one the user picks to OnSkillSelectedListener. The caller must call setSkills
 * before the view is built, because initView creates the RadioAdapter with whatever list the
 * skills field holds at that moment. Cancel closes the dialog. Confirm asks the adapter for its
 * selected item and closes only when both a listener and a selection exist; otherwise it shows a
 * toast and the dialog stays open.
 */
package com.pelbelia.main.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.radio.RadioAdapter;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.MySkillBean;

import java.util.List;

public class SelectSkillDialogFragemnt extends AbsDialogFragment implements View.OnClickListener {
    private TextView cancelButton;
    private TextView confirmButton;
    private RecyclerView recyclerView;
    private List<MySkillBean> skills;
    private RadioAdapter<MySkillBean> adapter;
    private OnSkillSelectedListener selectedListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_choose_skill;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected void setupWindow(Window window) {
        window.setWindowAnimations(com.pelbelia.common.R.style.bottomToTopAnim);
        ViewGroup.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height is a fixed 200dp converted to pixels and the width spans the screen, with the
        // window anchored to the bottom under the slide-up animation set above.
        layoutParams.height = DensityUtils.dp2px(200);
        ((WindowManager.LayoutParams) layoutParams).gravity = Gravity.BOTTOM;
        window.setAttributes(((WindowManager.LayoutParams) layoutParams));
    }

    @Override
    public void initView() {
        super.initView();
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.reclyView);
        RxRefreshView.RecyclerSetting.create(mContext, 1).apply(recyclerView);
        // The anonymous adapter supplies the row layout and view ids; getCheckViewId and
        // getTextViewId both return the same R.id.check view.
        adapter = new RadioAdapter<MySkillBean>(skills) {
            @Override
            public int getLayoutId() {
                return R.layout.item_recly_sel_skill;
            }

            @Override
            public int getCheckViewId() {
                return R.id.check;
            }

            @Override
            public int getTextViewId() {
                return R.id.check;
            }

        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * This only stores the reference. It takes effect only if called before initView, because the
     * adapter is created there and nothing here passes a later list to it.
     */
    public void setSkills(List<MySkillBean> skills) {
        this.skills = skills;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            submitSelection();
        }
    }

    /**
     * Closing needs both a listener and a selection. If either is missing the user sees the
     * please-choose toast, so a missing listener also shows up as that toast.
     */
    private void submitSelection() {
        MySkillBean selectItem = adapter.getSelectedItem();
        if (selectedListener != null && selectItem != null) {
            selectedListener.onSkillSelected(selectItem);
            dismiss();
        } else {
            ToastUtil.showToast(R.string.please_choose_skill);
        }
    }

    public void setSelectedListener(OnSkillSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Outside taps cannot dismiss the dialog; the cancel button and a successful confirm are what
     * close it here.
     */
    @Override
    protected boolean isCancelOnTouchOutside() {
        return false;
    }

    public interface OnSkillSelectedListener {
        void onSkillSelected(MySkillBean skill);
    }
}
