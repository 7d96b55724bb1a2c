/*
 * Bottom dialog showing a queue list loaded page by page through the apply presenter, filtered by
 * the current user's sex. Every response updates the title with the user's rank before the list
 * reaches the refresh view. The confirm button binds a view presenter whose room-state callback
 * dismisses the dialog. The window spans the full width and 38% of the screen height.
 */
package com.pelbelia.live.ui.dialog;

import com.trello.rxlifecycle2.LifecycleProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.ForegroundUtil;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.LiveUpAdapter;
import com.pelbelia.live.bean.ApplyResult;
import com.pelbelia.live.dialog.ViewPresenter;
import com.pelbelia.live.dispatch.state.PresenterManager;
import com.pelbelia.live.chat.manager.WheatSeatManager;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.chat.socket.SocketMessageHandler;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class LineUpDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private TextView tvTitle;
    private RxRefreshView<UserBean> refreshView;
    private LiveUpAdapter adapter;
    private SocketMessageHandler lineUpHelper;
    private LiveBean liveBean;
    /**
     * Stays at -1 when the rank is unknown; the title is then left unchanged.
     */
    private int rank = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_line_up;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog2;
    }

    @Override
    protected void setupWindow(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For example, a 2000 px tall screen gives a 760 px tall dialog.
        params.height = (int) (ForegroundUtil.getScreenHeight(getActivity()) * 0.38);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void initView() {

        super.initView();
        tvTitle = (TextView) findViewById(R.id.tv_tite);
        refreshView = (RxRefreshView<UserBean>) findViewById(R.id.refreshView);
        adapter = new LiveUpAdapter(null);
        refreshView.setAdapter(adapter);
        RxRefreshView.RecyclerSetting setting = RxRefreshView.RecyclerSetting.create(mContext, 1);
        refreshView.setReclyViewSetting(setting);

        // onSuccess and onError do nothing; the title update comes from the map step inside
        // requestLineUp.
        refreshView.setDataListner(new RxRefreshView.DataListener<UserBean>() {
            @Override
            public Observable<List<UserBean>> loadData(int page) {
                return requestLineUp(page);
            }

            @Override
            public void onSuccess(List<UserBean> datas) {
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });

        // obtain may return null, and then lineUpHelper and liveBean stay null.
        WheatSeatManager liveProvider = WheatSeatManager.obtain(getActivity(), WheatSeatManager.class);
        if(liveProvider!=null){

            lineUpHelper = liveProvider.getPresenter();
            liveBean = liveProvider.getLiveBean();
        }
        // Seeds the rank from the adapter's contents before any data has loaded; showRank ignores
        // an index of -1.
        showRank(adapter.indexOfUser(AppConfig.getInstance().getUserBean()));

        setOnClickListener(R.id.btn_confirm, this);
        // Starts the first load, which calls loadData and so requestLineUp with the first page.
        refreshView.refresh();
    }

    private void showRank(int i) {
        rank = i;
        if(rank!=-1){
            // tvTitle is bound earlier in initView, and showRank can also run from a response, so
            // it must not be called before that binding.
            tvTitle.setText(ResUtils.getLocalizedString(R.string.cis_tip, rank));
        }
    }

    public Observable<List<UserBean>> requestLineUp( int page) {
        // Requires a non-null current user, because getSex is called on it directly.
        int filterSex = AppConfig.getInstance().getUserBean().getSex();
        return PresenterManager.peekInstance().createApplyPresenter(getActivity())
                .apply((LifecycleProvider) getActivity(), page, filterSex)
                .map(new Function<ApplyResult, List<UserBean>>() {
                    @Override
                    public List<UserBean> apply(ApplyResult result) throws Exception {
                        showRank(result.getRank());
                        return result.getList();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        onJoinClick(view);
    }


    private void onJoinClick(View view) {
        ViewPresenter viewPresenter = PresenterManager.getInstance().createViewPresenter(getActivity());
        // When no view presenter is returned nothing is bound, but the flag below is still
        // cleared.
        if (viewPresenter != null ) {
            viewPresenter.onBind(view, (LifecycleProvider) getActivity(), new RoomStateListener() {
                @Override
                public void onRoomStateChange() {
                    dismiss();
                }
            });
        }
        // Runs on every confirm tap, whether or not a presenter was bound.
        PresenterManager.setFlagOne(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lineUpHelper = null;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }
}
