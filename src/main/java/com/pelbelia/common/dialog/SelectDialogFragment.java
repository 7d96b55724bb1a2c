/*
 * Lists RadioItem entries in a RadioAdapter inside a full-width panel 200dp tall that is pinned to
 * the bottom of the screen, and hands the chosen item to an OnSelectListener on confirm. Set
 * items, selectedValue and callback before the view is built. initView copies items and
 * selectedValue into the adapter only once, so later setItems or setSelectedValue calls do not
 * reach the list. Subclasses can override the three id getters to change the row layout and the
 * views the adapter uses. onDestroy drops the views, data, callback and adapter.
 */
package com.pelbelia.common.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.R;
import com.pelbelia.common.adapter.radio.RadioAdapter;
import com.pelbelia.common.adapter.radio.RadioItem;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ToastUtil;

import java.util.List;

/**
 * Bottom dialog for picking one item from a list.
 */
public class SelectDialogFragment<T extends RadioItem> extends AbsDialogFragment implements View.OnClickListener {
    private TextView cancelButton, confirmButton;
    private RecyclerView recyclerView;
    private RadioAdapter<T> adapter;
    private List<T> items;
    private String selectedValue;
    private OnSelectListener<T> callback;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected void setupWindow(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dp2px(200);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return false;
    }

    @Override
    public void initView(){
        super.initView();
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.reclyView);
        RxRefreshView.RecyclerSetting.create(mContext, RecyclerView.VERTICAL).apply(recyclerView);
        // The adapter starts with no data, and each id getter asks this fragment, so an override
        // in a subclass of the dialog reaches the adapter.
        adapter = new RadioAdapter<T>(null) {
            @Override
            public int getLayoutId() {
                return SelectDialogFragment.this.getItemLayoutId();
            }

            @Override
            public int getCheckViewId() {
                return SelectDialogFragment.this.getCheckedViewId();
            }
            @Override
            public int getTextViewId() {
                  return SelectDialogFragment.this.getCheckId();
            }
        };
        recyclerView.setAdapter(adapter);
        // Loads the items first so that selectById can search them. It returns the position of the
        // match, or -1 when nothing matches, including when selectedValue is null or unknown.
        adapter.setData(items);
        int pos=adapter.selectById(selectedValue);
        if (pos!=-1){
            // Scrolls so that a preselected row is visible even when it sits below the 200dp
            // panel's visible area.
            recyclerView.scrollToPosition(pos);
        }
    }

    /**
     * The adapter uses this as its text view id. By default it is the same view as
     * getCheckedViewId, so the default row both shows the text and carries the check state.
     */
    public int getCheckId(){
        return R.id.check;
    }
    public int getCheckedViewId(){
        return R.id.check;
    }
    public int getItemLayoutId(){
        return R.layout.item_recly_select_default;
    }

    public void setItems(List<T> items){
        this.items=items;
    }

    @Override
    public void onClick(View view) {
        int vId=view.getId();
        if (vId==R.id.btn_cancel){
            dismiss();
        }else if (vId==R.id.btn_confirm){
            // Confirming needs both a callback and a selection. If either is missing, the toast is
            // shown and the dialog stays open, even when an item is selected but no callback was
            // set.
            if (callback!=null &&adapter.getSelectedItem()!=null){
                callback.onSelect(adapter.getSelectedItem());
                dismiss();
            }else{
                ToastUtil.showToast(R.string.please_choose_skill);
            }
        }
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public void setCallback(SelectDialogFragment.OnSelectListener<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelButton=null;
        confirmButton=null;
        items=null;
        callback=null;
        // The adapter is null if the dialog is destroyed before initView has run.
        if (adapter!=null){
            adapter.setOnItemChildClickListener(null);
            adapter.setData(null);
            adapter.setOnItemChildClickListener(null);
            adapter=null;
        }
    }

    public  interface OnSelectListener<T> {
        void onSelect(T item);
    }
}
