/*
 * Requests the end-of-live result for a live's uid and stream. It then asks the activity to
 * display the result together with a click handler that finishes the activity.
 */
package com.pelbelia.live.dialog;

import android.view.View;

import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.bean.LiveEndResultBean;
import com.pelbelia.live.ui.activity.LiveActivity;

public class LiveEndPresenter extends BasePresenter {
    public void endLive(LiveBean liveBean, LiveActivity activity) {
        // If either argument is null, no request is made.
        if (liveBean == null || activity == null) {
            return;
        }
        LiveApi.getLiveEndResult(liveBean.getUid(), liveBean.getStream()).subscribe(new HttpObserver() {
            @Override
            public void onNext(Object o) {
                // Each emitted object is cast to LiveEndResultBean, so the API must emit that type
                // or the cast throws.
                showResult((LiveEndResultBean) o);
            }

            public void showResult(LiveEndResultBean bean) {
                activity.showEndResult(bean, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
            }
        });
    }
}
