/*
 * Shows a bottom action sheet whose buttons come from DealButton objects set before the view is
 * built. initView turns each DealButton into a styled TextView and stacks them in a container with
 * thin dividers between them. Tapping a button dismisses the sheet and then runs that button's
 * callback, while the cancel button only dismisses. onDestroy drops the views, context and buttons
 * so nothing outlives the dialog.
 */
package com.pelbelia.live.ui.dialog;

import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ForegroundUtil;
import com.pelbelia.live.R;

public class BottomLiveDealFragment extends AbsDialogFragment implements View.OnClickListener {

    protected ViewGroup container;
    protected DealButton[] buttons;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_upper_hostwheat_bottom_deal;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected void setupWindow(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        // Ninety percent of the screen width, truncated; for example, a 1080 px wide screen gives
        // 972 px.
        params.width = (int) (ForegroundUtil.getScreenWidth(getActivity()) * 0.9);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void initView() {
        container = (ViewGroup)findViewById(R.id.ll_btn_container);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        // Buttons are only read here, so setButtons must be called before the view is created;
        // buttons set later never appear.
        if(buttons!=null){
            addButtons();
        }
    }

    private void addButtons() {
        int height = DensityUtils.dp2px(40)  ;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        int count = buttons.length;
        for(int i=0;i<count;i++){
            DealButton button = buttons[i];
            // A divider goes before every button except the first, so three buttons give two
            // dividers and a single button gives none.
            if(i!=0 && count>1){
                addDivider(dividerParams);
            }
            addButton(params, button);
        }
    }

    private void addDivider(LinearLayout.LayoutParams dividerParams) {
        View divider = new View(mContext);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        container.addView(divider);
    }

    private void addButton(LinearLayout.LayoutParams params, final DealButton button) {
        // Wrapping the activity in a ContextThemeWrapper applies the live_text_bottom_style
        // attributes to the new TextView.
        TextView textView = new TextView( new ContextThemeWrapper(getActivity(),R.style.live_text_bottom_style));
        textView.setLayoutParams(params);
        textView.setText(button.getText());
        // A textColor of -1 keeps the colour from the wrapper style.
        if(button.textColor!=-1){
            textView.setTextColor(button.textColor);
        }
        textView.setBackgroundResource(R.drawable.bg_btn_rectangle_gradients_blue_10);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed before the callback runs, so a callback that opens
                // another dialog does so after this one is already closing.
                dismiss();
                if (button.callback != null) {
                    button.callback.onDealClick(view);
                }
            }
        });
        container.addView(textView);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }

    public void setButtons(DealButton... buttons){
        this.buttons = buttons;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the root view's children and the container, and nulls every reference, so the
        // buttons' callbacks and views are not kept alive after destruction.
        mContext = null;
        ViewGroup parent = (ViewGroup)mRootView;

        if(parent!=null){
            parent.removeAllViews();
            mRootView = null;
        }
        if(container!=null){
            container.removeAllViews();
        }
        container = null;
        buttons = null;

    }

    public static class DealButton{
        private String text;
        /**
         * -1 means no colour override; addButton leaves the styled colour in place.
         */
        private int textColor = -1;
        private OnDealClickListener callback;

        /**
         * Both arguments may be null; a null callback makes the button only dismiss the sheet.
         */
        public DealButton(@Nullable String text, @Nullable OnDealClickListener callback) {
            this.text = text;
            this.callback = callback;
        }

        public String getText() {
            return text;
        }

    }

    public interface OnDealClickListener{
        void onDealClick(View view);
    }
}
