/*
 * Bottom sheet that lists call options built from CallItem objects and shows a consent line with a
 * tappable link. The caller passes items with setItems before the view exists. initView finds the
 * row container and hint view, wires cancel and sets the linked hint text, then builds themed rows
 * with one-pixel rules and skips null items. Tapping a row dismisses the sheet before running its
 * callback. onDestroy empties the views and drops references.
 */
package com.pelbelia.common.dialog;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelbelia.common.R;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.utils.ColorClickableSpan;
import com.pelbelia.common.utils.DensityUtils;

public class CallBottomDialogFragment extends AbsDialogFragment implements View.OnClickListener  {

    protected CallItem[] items;

    private TextView hintView;
    protected ViewGroup buttonContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bottom_call;
    }

    @Override
    protected boolean canCancel() {
        return true;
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
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity= Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void initView() {
        buttonContainer = (ViewGroup) findViewById(R.id.ll_btn_container);
        hintView = (TextView) findViewById(R.id.tv_dialog_bottom_hint);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        // The clickable span covers indices 8 to 15 of the 16-character text (the end index is
        // exclusive), which is the bracketed part at the end. Tapping it opens a page through
        // WebViewActivity.forward. The hex string is the link colour passed to ColorClickableSpan.
        SpannableString protocol = new SpannableString("本人已阅读并同意《用户通话协议》");
        protocol.setSpan(new ColorClickableSpan("#89CFFA") {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.forward(mContext,"https://www.company.example/appapi/page/detail?id=7");
            }
        }, 8, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes touches on the text to its ClickableSpan. Without it the span
        // is drawn but tapping does nothing.
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
        hintView.setText(protocol);
        // Rows are only built here, so items must be set before the view is initialized. A null
        // array leaves just the cancel button and the hint.
        if (items != null) {
            addButtons();
        }
    }


    private void addButtons() {
        // Rows are 50 dp tall, converted to pixels, and dividers are one pixel tall. Every row
        // shares one params object and every divider shares the other.
        int h = DensityUtils.dp2px(50);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        LinearLayout.LayoutParams pv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        int size = items.length;
        for (int i = 0; i < size; i++) {
            CallItem item = items[i];
            // A null entry adds nothing. The divider test uses the index, not the number of rows
            // already added, so {null, A} puts a divider above A with no row before it.
            if(item == null){
                continue;
            }
            if (i != 0 && size > 1) {
                addDivider(pv);
            }
            addButton(params, item);
        }
    }

    private void addDivider(LinearLayout.LayoutParams params) {
        View view = new View(mContext);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.parseColor("#EEEEEE"));
        buttonContainer.addView(view);
    }

    private void addButton(LinearLayout.LayoutParams params, CallItem item) {
        // A ContextThemeWrapper applies call_bottom_style to a TextView created in code.
        TextView textView = new TextView(new ContextThemeWrapper(getActivity(), R.style.call_bottom_style));
        textView.setLayoutParams(params);
        textView.setText(item.getText());
        // The colour comes from the CallItem constructor. Passing -1 keeps the themed colour.
        if (item.textColor != -1) {
            textView.setTextColor(item.textColor);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. A null callback only
                // dismisses.
                dismiss();
                if (item.callback != null) {
                    item.callback.onClick(v);
                }
            }
        });
        buttonContainer.addView(textView);
    }

    @Override
    public void onClick(View v) {
        // Item rows have their own listeners, so only the cancel id is handled here.
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }


    public void setItems(CallItem... items) {
        this.items = items;
    }

    @Override
    public void onDestroy() {
        // After the base teardown, the root view's children are removed and the context, container
        // and items are dropped.
        super.onDestroy();
        mContext = null;
        if (mRootView != null) {
            ((ViewGroup) mRootView).removeAllViews();
            mRootView = null;
        }
        if (buttonContainer != null) {
            buttonContainer.removeAllViews();
        }
        buttonContainer = null;
        items = null;
    }

    /**
     * Label, optional click callback and text colour for one call row. A colour of -1 selects the
     * themed colour.
     */
    public static class CallItem {
        private String text;
        private OnCallClickListener callback;
        private int textColor = -1;
        public CallItem(@Nullable String text, @Nullable OnCallClickListener callback,int color) {
            this.text = text;
            this.callback = callback;
            this.textColor = color;
        }

        public String getText() {
            return text;
        }

    }
    /**
     * Receives the tapped row view after the sheet has been dismissed.
     */
    public interface OnCallClickListener {
        void onClick(View v);
    }

}
