/*
 * Loads the user's host-application record from LiveApi when the view is set up, then shows one of
 * three views inside the vp_container group with a matching title. The status field picks the
 * view: -1, which is also the value before any response, shows NoApplyView, 3 shows ApplyHostView
 * with the server's tips, and any other value shows ApplyResultView built from the record. Each
 * view is built lazily and reports back through ApplyListener. A state change from a view re-picks
 * the view without a network call, while a dismissal fetches the record again.
 */
package com.pelbelia.live.ui.activity.apply;

import android.os.Bundle;
import android.view.ViewGroup;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.ApplyHostInfo;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.ui.apply.host.ApplyHostView;
import com.pelbelia.live.ui.apply.host.ApplyResultView;
import com.pelbelia.live.ui.apply.host.BaseApplyView;
import com.pelbelia.live.ui.apply.host.NoApplyView;

public class ApplyHostActivity extends AbsActivity implements BaseApplyView.ApplyListener {

    private ViewGroup container;
    /**
     * Starts at -1 so that, until the first response arrives, updateView would treat the user as
     * having no application.
     */
    private int status = -1;
    private ApplyResultView hostingView;
    private NoApplyView openLiveView;
    private ApplyHostView tipsView;
    private ApplyHostInfo hostInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 返回页面布局ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_host;
    }

    @Override
    protected void initView() {
        super.initView();
        container = findViewById(R.id.vp_container);
        loadHostInfo();
    }

    protected void loadHostInfo() {
        // bindToLifecycle ties the request to this activity's lifecycle. The result is cast
        // straight to ApplyHostInfo, and status is stored before updateView runs, because
        // updateView reads only the fields.
        LiveApi.getApplyInfo().compose(bindToLifecycle()).subscribe(new HttpObserver() {
            @Override
            public void onNext(Object resultBean) {
                onHostInfo((ApplyHostInfo) resultBean);
            }

            public void onHostInfo(ApplyHostInfo h) {
                status = h.getStatus();
                hostInfo = h;
                updateView();
            }
        });
    }

    /**
     * Example: a status of 0 or 1 goes to the second branch and shows the hosting result view
     * under the apply_hosting_qualification title.
     */
    private void updateView() {
        if (status == -1) {
            showOpenLiveView();
            setTitleText(ResUtils.getLocalizedString(R.string.open_live));
        } else if (status != 3) {
            setTitleText(ResUtils.getLocalizedString(R.string.apply_hosting_qualification));
            showHostingView();
        } else {
            showTipsView();
            setTitleText(ResUtils.getLocalizedString(R.string.apply_hosting_qualification));
        }
    }

    private void showTipsView() {

        // The tips text is read only when the view is first built, so later refetches do not
        // change what this view shows.
        if (tipsView == null) {
            String tips = "";
            if (hostInfo != null) {
                tips = hostInfo.getTips();
            }
            tipsView = new ApplyHostView(this, container, tips);
            tipsView.initData();
            tipsView.setListener(this);
        }

        tipsView.show();
    }

    private void showHostingView() {

        // If onStateChanged switches to a status other than -1 or 3 before any record has loaded,
        // nothing is shown, because the result view needs the record.
        if (hostInfo == null) {
            return;
        }

        if (hostingView == null) {
            hostingView = new ApplyResultView(this, container, hostInfo);
            hostingView.setListener(this);
        } else {
            // Reuses the existing view and pushes the latest record into it, so a refetch after
            // onDismiss refreshes the same view.
            hostingView.updateInfo(hostInfo);
        }

        hostingView.show();
    }

    private void showOpenLiveView() {
        if (openLiveView == null) {
            openLiveView = new NoApplyView(this, container);
            openLiveView.setListener(this);
        }
        openLiveView.show();
    }

    @Override
    public void onStateChanged(int newState) {
        // Ignores a repeated status, so the same notification does not rebuild the screen.
        if (this.status == newState) {
            return;
        }
        this.status = newState;
        updateView();
    }

    @Override
    public void onDismiss() {
        loadHostInfo();
    }
}
