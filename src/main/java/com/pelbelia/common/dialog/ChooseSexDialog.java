/*
 * Bottom sheet, 220 dp tall, where the user picks one of two options and confirms. Tapping male or
 * female only records the choice: the code in sex and the matching localized label in
 * selectedLabel. Confirm passes both to the listener, if one is set, and then dismisses. Cancel
 * dismisses without calling the listener.
 */
package com.pelbelia.common.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.pelbelia.common.R;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ResUtils;

/**
 * 设置性别
 */

public class ChooseSexDialog extends AbsDialogFragment implements View.OnClickListener {

    private OnSexSelectedListener listener;
    private int sex;//1男2女
    private String maleLabel;
    private String femaleLabel;
    private String selectedLabel;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_set_sex;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected void setupWindow(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params=window.getAttributes();
        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        // The height is fixed at 220 dp, converted to pixels, instead of wrapping the content.
        params.height = DensityUtils.dp2px( 220);
        params.gravity= Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        maleLabel = ResUtils.getLocalizedString(R.string.sex_male);
        femaleLabel = ResUtils.getLocalizedString(R.string.sex_female);
        sex = 1;
        selectedLabel = maleLabel;
        findViewById(R.id.btn_male).setOnClickListener(this);
        findViewById(R.id.btn_female).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only cancel and confirm dismiss. The two option buttons keep the sheet open so the
        // choice can be changed.
        if (i == R.id.btn_cancel) {
            dismiss();

        } else if (i == R.id.btn_confirm) {
            if (listener != null) {
                // A null listener is skipped, and the sheet still closes.
                listener.onSelected(selectedLabel, sex);
            }
            dismiss();

        } else if (i == R.id.btn_male) {
            sex = 1;
            selectedLabel = maleLabel;

        } else if (i == R.id.btn_female) {
            sex = 2;
            selectedLabel = femaleLabel;
        }
    }

    public void setSexSelectedListener(OnSexSelectedListener listener) {
        this.listener = listener;
    }


    @Override
    public void onDestroy() {
        // Drops the context and listener so a destroyed dialog cannot report a choice.
        mContext = null;
        listener = null;
        super.onDestroy();
    }

    /**
     * Receives the localized label and the code, 1 or 2, of the confirmed choice.
     */
    public interface OnSexSelectedListener {
        void onSelected(String selectedSex, int sex);
    }

}
