/*
 * Shows a post's comments under a count title and opens the hosting page's comment input.
 * initViews builds the list and wires both the input bar and item taps to input. It then shows the
 * count stored in the post and loads the first page of comments. EventBus registration follows the
 * content view's attachment to a window, so comment events reach it only while it is on screen.
 * When an event for this post arrives, the count in the shared DynamicBean goes up by one and the
 * comments are fetched again.
 */
package com.pelbelia.dynamic.ui.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.overlay.AbsView;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.adapter.DynamicCommentAdapter;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.bean.DynamicCommentBean;
import com.pelbelia.dynamic.event.DynamicCommentEvent;
import com.pelbelia.dynamic.http.DynamicApi;
import com.pelbelia.dynamic.ui.activity.DynamicDetailActivity;
import com.pelbelia.dynamic.ui.activity.DynamicScrollActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * A post's comments (on the post page or the video pages) with the bar to write one: a tap on the
 * bar comments on the post (openFace: with the emoji panel open), a tap on a comment replies to
 * it. Reloads when a comment was added.
 */
public class DynamicCommentListView extends AbsView {
    private DynamicBean dynamicBean;
    private boolean openFace;
    private DynamicCommentAdapter adapter;
    private TextView titleView;

    /**
     * The order here must match bindArgs, which reads the post as args[0] and openFace as args[1].
     */
    public DynamicCommentListView(Context context, ViewGroup parentView, DynamicBean dynamicBean, boolean openFace) {
        super(context, parentView, dynamicBean, openFace);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dynamic_comment;
    }

    @Override
    protected void bindArgs(Object... args) {
        dynamicBean = (DynamicBean) args[0];
        openFace = (Boolean) args[1];
    }

    @Override
    protected void initViews() {
        titleView = findView(R.id.tv_comment_title);
        RecyclerView list = findView(R.id.reclyView);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DynamicCommentAdapter(mContext, dynamicBean);
        // A tap on a comment passes that comment as the one replied to, while the input bar passes
        // null to comment on the post itself.
        adapter.setOnItemClickListener((bean, position) -> input(bean));
        list.setAdapter(adapter);
        findView(R.id.tv_input).setOnClickListener(v -> input(null));
        // Registration is paired with attach and unregistration with detach, so it stays in step
        // with whether the view is in a window.
        mContentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(DynamicCommentListView.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(DynamicCommentListView.this);
            }
        });
        showCount();
        load();
    }

    private void input(DynamicCommentBean replyTo) {
        // The host page decides which dialog opens: a DynamicScrollActivity shows its comment
        // dialog, and any other host is cast to DynamicDetailActivity.
        if (mContext instanceof DynamicScrollActivity) {
            ((DynamicScrollActivity) mContext).showCommentDialog(openFace, dynamicBean.getId(), dynamicBean.getUid(), replyTo);
        } else {
            ((DynamicDetailActivity) mContext).showInputDialog(openFace, dynamicBean.getId(), dynamicBean.getUid(), replyTo);
        }
    }

    private void showCount() {
        titleView.setText(ResUtils.getLocalizedString(R.string.comment_count, dynamicBean.getComments()));
    }

    private void load() {
        // Only page 1 is requested, and each load hands its whole list to adapter.setData.
        DynamicApi.getComments(dynamicBean.getId(), 1).subscribe(new HttpObserver<List<DynamicCommentBean>>() {
            @Override
            public void onNext(List<DynamicCommentBean> list) {
                adapter.setData(list);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(DynamicCommentEvent event) {
        // Events for other posts are ignored. The count is raised locally (4 becomes 5) rather
        // than read back from the server, then the list is loaded again to show the new comment.
        if (dynamicBean.getId().equals(event.getDynamicId())) {
            dynamicBean.setComments(dynamicBean.getComments() + 1);
            showCount();
            load();
        }
    }
}
