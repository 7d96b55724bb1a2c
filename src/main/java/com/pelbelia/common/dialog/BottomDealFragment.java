/*
 * Shows a cancelable sheet along the bottom of the screen whose action rows are built at runtime
 * from DealItem objects. The caller passes items through setItems before the view is built.
 * initView finds the row container, wires the cancel button and, if items exist, adds one themed
 * text row per item with a one-pixel rule between rows. Tapping a row dismisses the sheet and then
 * runs that item's callback. onDestroy empties the views and drops the context, container and item
 * array.
 */
package com.pelbelia.common.dialog;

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

import com.pelbelia.common.R;
import com.pelbelia.common.utils.DensityUtils;

public class BottomDealFragment extends AbsDialogFragment implements View.OnClickListener {

    protected DealItem[] items;
    protected ViewGroup buttonContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bottom_deal;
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
        // Full width, content height and bottom gravity make the window sit as a sheet on the
        // bottom edge. The edited params only take effect once they are passed back through
        // setAttributes.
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
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        // Rows are only built here, so items set after the view is initialized never appear. A
        // null array leaves only the cancel button.
        if (items != null) {
            addButtons();
        }
    }


    private void addButtons() {
        // Each row is 50 dp tall, converted to pixels, and each divider is one pixel tall. All
        // rows in this pass share one params object, and all dividers share the other.
        int h = DensityUtils.dp2px(50);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        LinearLayout.LayoutParams pv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        int size = items.length;
        for (int i = 0; i < size; i++) {
            DealItem item = items[i];
            // A divider goes before every row except the first, so three items give row, rule,
            // row, rule, row.
            if (i != 0 && size > 1) {
                addDivider(pv);
            }
            addButton(params, item);
        }
    }

    private void addDivider(LinearLayout.LayoutParams params) {
        // The divider is a plain view filled with a light grey and sized by the shared one-pixel
        // params.
        View view = new View(mContext);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.parseColor("#EEEEEE"));
        buttonContainer.addView(view);
    }

    private void addButton(LinearLayout.LayoutParams params, DealItem item) {
        // A view built in code has no XML style, so wrapping the activity in a ContextThemeWrapper
        // is what applies text_bottom_style to the row.
        TextView textView = new TextView(new ContextThemeWrapper(getActivity(), R.style.text_bottom_style));
        textView.setLayoutParams(params);
        textView.setText(item.getText());
        // -1 means no colour was chosen, so the themed colour stays. The DealItem constructor
        // leaves the field at -1.
        if (item.textColor != -1) {
            textView.setTextColor(item.textColor);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. The callback is annotated as
                // nullable, and a null callback is skipped on click.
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
        // Only the cancel button uses this listener; each item row has its own anonymous listener.
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }


    /**
     * Stores the array as given. Call this before the view is initialized.
     */
    public void setItems(DealItem... items) {
        this.items = items;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the base teardown, the root view's children are removed and the context, views and
        // items are dropped, so the destroyed fragment keeps none of them.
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

    public interface OnDealClickListener {
        void onClick(View v);
    }

    /**
     * Label and optional click callback for one row. Its textColor field starts at -1, which
     * selects the themed colour.
     */
    public static class DealItem {

        private OnDealClickListener callback;
        private String text;
        private int textColor = -1;

        public DealItem(@Nullable String text, @Nullable OnDealClickListener callback) {
            this.text = text;
            this.callback = callback;
        }

        public String getText() {
            return text;
        }

    }

}
