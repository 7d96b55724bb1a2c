/*
 * Shows the album photos of one user in a three-column grid, loaded in a single request with no
 * paging. The uid comes from the construction args and falls back to the signed-in user. initViews
 * wires the refresh view, the adapter and the data source, then the owner calls loadData to fill
 * the grid and can read the shown photos back through getPhotoList.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.PhotoBean;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.overlay.AbsView;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.PhotoAdapter;
import com.pelbelia.main.http.MainApi;

import java.util.List;

import io.reactivex.Observable;

/**
 * A user's album as a three-column grid (the signed-in user's when no uid is given).
 */
public class PhotoListView extends AbsView {
    private String uid;
    private RxRefreshView<PhotoBean> refreshView;
    private PhotoAdapter adapter;

    public PhotoListView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public PhotoListView(Context context, ViewGroup parentView, String uid) {
        super(context, parentView, uid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_photo_list;
    }

    @Override
    protected void bindArgs(Object... args) {
        // With no args the signed-in uid is read once here; a later change of user does not update
        // this view.
        uid = args.length > 0 ? (String) args[0] : AppConfig.getInstance().getUid();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initViews() {
        refreshView = findView(R.id.refreshView);
        // The 3 gives the grid its three columns.
        refreshView.setReclyViewSetting(RxRefreshView.RecyclerSetting.create(mContext, 3, 5));
        refreshView.setLoadMoreEnable(false);
        // Starts with no rows; rows come from the data listener's request.
        adapter = new PhotoAdapter(null);
        refreshView.setAdapter(adapter);
        refreshView.setDataListner(new RxRefreshView.DataListener<PhotoBean>() {
            @Override
            public Observable<List<PhotoBean>> loadData(int page) {
                // The page number is ignored because the request takes only the uid, which fits
                // loading more being turned off above.
                return MainApi.getPhotos(uid);
            }

            @Override
            public void onSuccess(List<PhotoBean> list) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public void setEmptyTip(String tip) {
        // Like the other public methods here, this needs initViews to have run first, since
        // refreshView and adapter are null before that.
        refreshView.setNoDataTip(tip);
    }

    public void setOnItemClickListner(BaseQuickAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void loadData() {
        refreshView.initData();
    }

    @SuppressWarnings("unchecked")
    public List<PhotoBean> getPhotoList() {
        // The adapter's current rows, so this is empty until a load has succeeded.
        return adapter.getData();
    }
}
