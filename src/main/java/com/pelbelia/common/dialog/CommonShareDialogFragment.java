/*
 * Bottom sheet that shows share targets in a four-column grid and reports which one was tapped. In
 * onActivityCreated the grid, its layout manager and the adapter are set up, and this fragment is
 * registered as the item click listener. A tap that passes canClick dismisses the sheet and gives
 * the item's key to the listener. Subclasses can supply a different adapter through createAdapter.
 */
package com.pelbelia.common.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.R;
import com.pelbelia.common.adapter.CommonShareAdapter;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.share.ShareItem;

public class CommonShareDialogFragment extends AbsDialogFragment implements OnItemClickListener<ShareItem> {

    private OnShareSelectedListener listener;
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_share;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The grid is looked up on mRootView, so the base class must have inflated the layout by
        // this point.
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Four columns, filled row by row. For example, ten targets give rows of 4, 4 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        CommonShareAdapter adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Override hook. The returned adapter is wired to this fragment's click handling either way.
     */
    protected CommonShareAdapter createAdapter() {
        return new CommonShareAdapter(getActivity());
    }

    @Override
    public void onItemClick(ShareItem bean, int position) {
        // Taps rejected by canClick neither dismiss the sheet nor reach the listener.
        if (!canClick()) {
            return;
        }
        // The sheet closes before the listener runs. The key is the string that PlatformNames and
        // ShareHelper look up.
        dismiss();
        if (listener != null) {
            listener.onShared(bean.getKey());
        }
    }

    public void setShareSelectedListener(OnShareSelectedListener l) {
        listener = l;
    }


    @Override
    public void onDestroy() {
        // The listener is dropped so a destroyed sheet reports nothing.
        super.onDestroy();
        mContext = null;
        listener = null;
    }

    public interface OnShareSelectedListener {
        void onShared(String key);
    }

}
