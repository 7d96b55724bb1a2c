/*
 * Two-tab dialog listing applicants, with the first tab requesting sex 1 and the second sex 2
 * through the apply presenter. Each response also updates the title with the count it carries
 * before the list reaches the page. Each page resets itself when its room-state listener fires.
 * Both the page lifecycles and the requests cast the host activity to LifecycleProvider.
 */
package com.pelbelia.live.ui.dialog;

import android.widget.TextView;

import com.pelbelia.common.bean.UserBean;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.common.overlay.VisibleOverlayView;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.ApplyResult;
import com.pelbelia.live.dispatch.state.PresenterManager;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.ui.room.WheatApplyView;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class FriendApplyListFragment extends AbsViewPagerDialogFragment {

    private TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_friend_apply_list;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }


    @Override
    protected VisibleOverlayView[] createPages() {
        // Anonymous page whose loadData forwards the page index with sex 1; the female page below
        // does the same with sex 2.
        final WheatApplyView male = new WheatApplyView(mContext, viewPager){
            @Override
            public Observable<List<UserBean>> loadData(int pageIndex) {
                return FriendApplyListFragment.this.requestApplyList(pageIndex, 1);
            }
        };
        // The page reloads itself whenever a room-state change is reported to it.
        male.setListener(new RoomStateListener() {
            @Override
            public void onRoomStateChange() {
                male.onReset();
            }
        });
        // The host activity must implement LifecycleProvider, otherwise this cast throws a
        // ClassCastException.
        male.setLifecycle((LifecycleProvider) getActivity());
        final WheatApplyView female = new WheatApplyView(mContext, viewPager){
            @Override
            public Observable<List<UserBean>> loadData(int pageIndex) {
                return FriendApplyListFragment.this.requestApplyList(pageIndex, 2);
            }
        };
        female.setListener(new RoomStateListener() {
            @Override
            public void onRoomStateChange() {
                female.onReset();
            }
        });
        female.setLifecycle((LifecycleProvider) getActivity());
        return new VisibleOverlayView[]{male, female};
    }

    protected Observable<List<UserBean>> requestApplyList(int page, int sex) {
        // The map step runs showTitle as a side effect of every response, including later pages,
        // then passes only the list on to the page.
        return PresenterManager.getInstance().createApplyPresenter(getActivity())
                .apply((LifecycleProvider) getActivity(), page, sex)
                .map(new Function<ApplyResult, List<UserBean>>() {
                    @Override
                    public List<UserBean> apply(ApplyResult applyResult) throws Exception {
                        showTitle(applyResult.getNums());
                        return applyResult.getList();
                    }
                });
    }



    @Override
    public String[] getTabTitles() {
        // Order must match createPages: index 0 is the sex-1 page and index 1 the sex-2 page.
        return new String[]{ResUtils.getLocalizedString(R.string.male_guests), ResUtils.getLocalizedString(R.string.female_guests)};
    }

    /**
     * tvTitle is bound after super.initView, which already triggered the first load through
     * showPage(0); showTitle works only if that result arrives after this line.
     */
    @Override
    public void initView() {
        super.initView();
        tvTitle = (TextView) findViewById(R.id.tv_tite);
    }

    /**
     * Fails if called before initView has bound tvTitle.
     */
    private void showTitle(String numbers) {
        tvTitle.setText(ResUtils.getLocalizedString(R.string.wheat_apply_tip, numbers));
    }

    @Override
    protected boolean canCancel() {
        return true;
    }
}
