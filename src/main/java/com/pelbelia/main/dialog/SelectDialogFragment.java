/*
 * Shows a generic bottom sheet that lists RadioItem entries in a RecyclerView and returns the one
 * the user confirms. Before showing it, callers set the items, an optional preselected key and an
 * OnSelectListener. initView builds a RadioAdapter whose row layout and view ids come from three
 * overridable methods, loads the items and scrolls to the preselected row. Confirm hands the
 * adapter's selected item to the listener and dismisses the sheet, while cancel only dismisses it.
 * onDestroy drops the references held by the dialog.
 */
package com.pelbelia.main.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.R;
import com.pelbelia.common.adapter.radio.RadioAdapter;
import com.pelbelia.common.adapter.radio.RadioItem;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ToastUtil;

import java.util.List;

/**
 * T is the item type; a subclass can override getItemLayoutId, getCheckAreaId and getCheckedViewId
 * to use a different row layout.
 */
public class SelectDialogFragment<T extends RadioItem> extends AbsDialogFragment implements View.OnClickListener {

    private TextView cancelButton;
    private TextView confirmButton;
    private List<T> items;
    private SelectDialogFragment.OnSelectListener<T> listener;
    private RadioAdapter<T> adapter;
    private String selectedKey;
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return false;
    }

    @Override
    protected void setupWindow(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The sheet spans the full width, has a fixed 200dp height and is anchored to the bottom.
        params.height = DensityUtils.dp2px(200);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void initView() {
        super.initView();
        cancelButton =(TextView) findViewById(R.id.btn_cancel);
        confirmButton =(TextView) findViewById(R.id.btn_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        recyclerView =(RecyclerView) findViewById(R.id.reclyView);
        RxRefreshView.RecyclerSetting.create(mContext, 1).apply(recyclerView);

        // Created with no data; its layout and id lookups call back into the dialog, so a
        // subclass's overrides take effect.
        adapter = new RadioAdapter<T>(null) {
            @Override
            public int getLayoutId() {
                return SelectDialogFragment.this.getItemLayoutId();
            }


            @Override
            public int getCheckViewId() {
                return SelectDialogFragment.this.getCheckAreaId() ;
            }

            @Override
            public int getTextViewId() {
                return SelectDialogFragment.this.getCheckedViewId();
            }


        };
        recyclerView.setAdapter(adapter);
        // setData runs only here, so items must be set before the view is created.
        adapter.setData(items);
        // A result of -1 means no item matched selectedKey, and the list keeps its starting
        // position.
        int index = adapter.selectById(selectedKey);
        if (index != -1) {
            recyclerView.scrollToPosition(index);
        }
    }

    /**
     * This id and the check-area id both default to R.id.check, so they refer to the same view
     * unless a subclass overrides one of them.
     */
    public int getCheckedViewId() {
        return R.id.check;
    }

    public int getCheckAreaId() {
        return R.id.check;
    }

    public int getItemLayoutId() {
        return R.layout.item_recly_select_default;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_confirm) {
            confirmSelection();
        }
    }

    private void confirmSelection() {
        // Both a listener and a selected item are required to close the sheet; otherwise it stays
        // open and shows the please-choose toast.
        if (listener != null && adapter.getSelectedItem() != null) {
            listener.onSelected(adapter.getSelectedItem());
            dismiss();
        } else {
            ToastUtil.showToast(R.string.please_choose_reason);
        }
    }

    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
    }

    public void setOnSelectListener(SelectDialogFragment.OnSelectListener<T> listener) {
        this.listener = listener;
    }




    public interface OnSelectListener<T> {
        void onSelected(T item);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelButton = null;
        confirmButton = null;
        items = null;
        listener = null;
        // Clears the adapter's data and child-click listener before the reference is dropped.
        if (adapter != null) {
            adapter.setOnItemChildClickListener(null);
            adapter.setData(null);
            adapter.setOnItemChildClickListener(null);
            adapter = null;
        }
    }

}
