/*
 * Shows a comment list in one flat RecyclerView, with each top-level comment followed by its
 * replies. getItemCount and getBeanAt walk the top-level list and each child list in the same
 * order, so position n is found by counting rows, and getItemViewType uses that bean to pick a
 * top-level or reply row. Each bind writes the row position back into the bean, and the like,
 * expand and collapse handlers read the bean from the clicked view's tag and rely on that stored
 * position. A like click saves the view, bean and position in fields that the network callback and
 * the bounce animation read later, so only the most recent click is tracked. notifyBeanUpdated and
 * notifyBeanRemoved refresh rows after the underlying lists have changed.
 */
package com.pelbelia.dynamic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.bean.DynamicCommentBean;
import com.pelbelia.dynamic.http.DynamicApi;
import com.pelbelia.dynamic.utils.EmojiUtils;

import java.util.List;

/**
 * @useScene  动态评论列表
 */
public class DynamicCommentAdapter extends RefreshAdapter<DynamicCommentBean> implements RxRefreshView.DataSource<DynamicCommentBean> {


    /**
     * Forwards a row tap to the inherited item listener with the bean from the view tag, always
     * passing 0 as the position; rows with no tag or no listener are ignored.
     */
    private View.OnClickListener itemClickListener;
    /**
     * Liked and unliked icons, which are the last and first frames of the zan set (zan_5 and
     * zan_0).
     */
    private Drawable likedDrawable;
    private Drawable unlikedDrawable;
    private int likedColor;
    private int unlikedColor;
    private ScaleAnimation likeAnimation;
    /**
     * The like button, bean and row position of the latest like click; likeClickListener sets them
     * and likeCallback and the animation listener read them.
     */
    private ImageView likeView;
    private DynamicCommentBean likedBean;
    private int likePosition;
    private HttpObserver<JSONObject> likeCallback;
    private View.OnClickListener likeClickListener;
    private View.OnClickListener expandClickListener;
    private View.OnClickListener collapseClickListener;
    private OnCommentActionListener actionListener;
    /**
     * The post whose comments are listed; its id is sent with every comment like request.
     */
    private DynamicBean dynamicBean;

    public DynamicCommentAdapter(Context context,DynamicBean dynamicBean) {
        super(context);
        this.dynamicBean = dynamicBean;
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                if(o != null && mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick((DynamicCommentBean) o,0);
                }
            }
        };

        likedDrawable = ContextCompat.getDrawable(context, R.mipmap.zan_5);
        unlikedDrawable = ContextCompat.getDrawable(context, R.mipmap.zan_0);

        likedColor = ContextCompat.getColor(context, R.color.red);
        unlikedColor = ContextCompat.getColor(context, R.color.gray3);

        // Shrinks the button to half size around its centre in 200 ms, then the single reversed
        // repeat grows it back, so one run lasts 400 ms.
        likeAnimation = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        likeAnimation.setDuration(200);
        likeAnimation.setRepeatCount(1);
        likeAnimation.setRepeatMode(Animation.REVERSE);
        likeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // The repeat point is when the button is smallest, so swapping the icon to the
                // bean's current like state here hides the change inside the bounce.
                if (likedBean != null && likeView != null) {
                    likeView.setImageDrawable(likedBean.getIsLike() == 1 ? likedDrawable : unlikedDrawable);
                }
            }
        });

        likeCallback = new HttpObserver<JSONObject>() {
            @Override
            public void onNext(JSONObject info) {
                // Reads the new like flag and count from the response fields "islike" and "likes";
                // the flag value 1 means liked, as the bind code checks.
                int islike = info.getIntValue("islike");
                String likeNum = info.getString("likes");
                if (likedBean != null) {
                    likedBean.setIsLike(islike);
                    likedBean.setLikeNum(likeNum);
                    // A non-null payload makes bind skip the name, time, content and avatar and
                    // refresh only the like icon, count and colour.
                    notifyItemChanged(likePosition, "payload");
                }
                if (likeView != null && likeAnimation != null) {
                    // The bounce starts only after the response, so the icon switches midway
                    // through it to the state the server returned.
                    likeView.startAnimation(likeAnimation);
                }
            }
        };
        likeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                if (o == null) {
                    return;
                }
                DynamicCommentBean bean = (DynamicCommentBean) o;
                String toUid = bean.getUid();
                // Liking your own comment is refused with a toast before any request is made, by
                // comparing the comment author id with the signed-in uid from AppConfig.
                if (!TextUtils.isEmpty(toUid) && toUid.equals(AppConfig.getInstance().getUid())) {
                    ToastUtil.showToast(R.string.comment_cannot_self);
                    return;
                }
                // Saved before the request because the callback has no other link to the tapped
                // row; a second tap before the reply arrives replaces all three.
                likeView = (ImageView) v;
                // The position comes from the bean, where onBindViewHolder stored it, not from the
                // view.
                likePosition = bean.getPosition();
                likedBean = bean;
                DynamicApi.setCommentLike(likedBean.getId(),dynamicBean.getId())
                        .subscribe(likeCallback);
            }
        };
        expandClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                if (o != null && actionListener != null) {
                    // The action is forwarded only when ClickUtils.isFastClick() returns true.
                    if (ClickUtils.isFastClick()) {
                        actionListener.onExpand((DynamicCommentBean) o);
                    }
                }
            }
        };
        collapseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                if (o != null && actionListener != null) {
                    if (ClickUtils.isFastClick()) {
                        actionListener.onCollapse((DynamicCommentBean) o);
                    }
                }
            }
        };


    }


    /**
     * Counts one row per top-level comment plus one per reply in its child list, and a null child
     * list adds nothing. For example, parent A with 2 replies and parent B with none give 4 rows.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            count++;
            List<DynamicCommentBean> list = mList.get(i).getChildList();
            if (list != null) {
                count += list.size();
            }
        }
        return count;
    }

    /**
     * Maps a position to its bean in the same order getItemCount counts. With the example above, 0
     * is A, 1 and 2 are A's replies, and 3 is B. A position past the last row returns null, so
     * callers must check.
     */
    private DynamicCommentBean getBeanAt(int position) {
        int index = 0;
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            DynamicCommentBean parentBean = mList.get(i);
            if (index == position) {
                return parentBean;
            }
            index++;
            List<DynamicCommentBean> list = mList.get(i).getChildList();
            if (list != null) {
                int s = list.size();
                for (int j = 0; j < s; j++) {
                    if (position == index) {
                        return list.get(j);
                    }
                    index++;
                }
            }
        }
        return null;
    }

    /**
     * Rebinds every row in full, since inserted or removed replies change the count and shift
     * every later row; oldCount is not used.
     */
    public void notifyBeanUpdated(DynamicCommentBean bean, int oldCount) {
        notifyDataSetChanged();
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(bean.getPosition() + 1);
        }
    }

    /**
     * Removes removeCount rows starting at the bean's row, then rebinds every row from there to
     * the end so their stored positions match the shifted list. The data must already be removed,
     * because getItemCount is recounted from mList. For example, with the bean at 2, 3 rows
     * removed and 5 left, rows 2 to 4 are rebound.
     */
    public void notifyBeanRemoved(DynamicCommentBean bean, int removeCount) {
        notifyItemRangeRemoved(bean.getPosition(),removeCount);
        // A null payload gives each of these rows a full rebind.
        notifyItemRangeChanged(bean.getPosition(), getItemCount() - bean.getPosition(), null);
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(bean.getPosition());
        }
    }


    /**
     * Top-level comments use type 1, and everything else uses type 2, including a position that
     * getBeanAt cannot resolve.
     */
    @Override
    public int getItemViewType(int position) {
        DynamicCommentBean bean = getBeanAt(position);
        if (bean != null && bean.isParentNode()) {
            return 1;
        }
        return 2;
    }

    /**
     * Left empty because the payload overload below is overridden; RecyclerView binds through that
     * overload, so this one is not reached.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new LikeViewHolder(mInflater.inflate(R.layout.item_video_comment_parent, parent, false));
            } else {
                return new ReplyViewHolder(mInflater.inflate(R.layout.item_video_comment_child, parent, false));
            }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, final int position, @NonNull List payloads) {
        DynamicCommentBean bean = getBeanAt(position);
        if (bean == null) {
            return;
        }
        // Records the row position on the bean for the like handler and the notify methods, so the
        // value is only as current as the last bind of that row.
        bean.setPosition(position);
        Object payload = null;
        // Only the first payload is used; an empty list means a full bind with a null payload.
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        if (vh instanceof LikeViewHolder) {
            ((LikeViewHolder) vh).bind(bean, payload);
        } else if (vh instanceof ReplyViewHolder) {
            ((ReplyViewHolder) vh).bind(bean, payload);
        }

    }



    /**
     * Replaces the list through the inherited refreshData and redraws every row.
     */
    @Override
    public void setData(List<DynamicCommentBean> list) {
        refreshData(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a page only when both lists exist, but redraws all rows either way.
     */
    @Override
    public void appendData(List<DynamicCommentBean> list) {
        if (getList() != null && list != null) {
            getList().addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * This method and the next let RxRefreshView reach the backing list and the adapter itself.
     */
    @Override
    public List<DynamicCommentBean> getArray() {
        return getList();
    }

    @Override
    public RecyclerView.Adapter returnRecyclerAdapter() {
        return this;
    }


    /**
     * Reply row, with no avatar or like button but with an expand/collapse button pair whose
     * visibility comes from the bean's needShowExpand and needShowCollapsed checks.
     */
    class ReplyViewHolder extends BaseCommentViewHolder {

        View btnGroup;
        View btnExpand;
        View btnCollapsed;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            btnGroup = itemView.findViewById(R.id.btn_group);
            btnExpand = itemView.findViewById(R.id.btn_expand);
            btnCollapsed = itemView.findViewById(R.id.btn_collapsed);
            btnExpand.setOnClickListener(expandClickListener);
            btnCollapsed.setOnClickListener(collapseClickListener);
        }

        @Override
        void bind(DynamicCommentBean bean, Object payload) {
            // Does not call the base bind, so the name, time and content rules here replace it.
            itemView.setTag(bean);
            if (payload == null) {
                UserBean u = bean.getUserBean();
                if (u != null) {
                    // When the reply targets another user (toUid set and not "0"), the name stands
                    // alone; otherwise " : " is appended to it.
                    if (!TextUtils.isEmpty(bean.getToUid()) && !bean.getToUid().equals("0")) {
                        nameView.setText(u.getUserNiceName());
                    } else {
                        nameView.setText(u.getUserNiceName() + " : ");
                    }
                }
                if (timeView != null) {
                    timeView.setText(bean.getDatetime());
                }
            }


            // Content is formatted on every bind, payload binds included, with a span from the end
            // of DynamicCommentBean.REPLY to the end of the target user name. If REPLY were 2
            // characters and the name 5, the span would be 2 to 7. With no target name the end is
            // -1, the same value the base bind passes.
            int s;
            int e;
            s = DynamicCommentBean.REPLY.length();
            if (!TextUtils.isEmpty(bean.getToUserName())) {
                e = s + bean.getToUserName().length();
            } else {
                e = -1;
            }
            contentView.setText(EmojiUtils.formatContent(bean.getContent(), s, e, ""));
            btnExpand.setTag(bean);
            btnCollapsed.setTag(bean);
            DynamicCommentBean parent = bean.getParentNodeBean();
            // The buttons appear only when the parent's getIsMore() is 1. The unused button of the
            // pair is made INVISIBLE rather than GONE, so the visible one keeps its place.
            if (parent.getIsMore() == 1) {
                if (bean.needShowExpand(parent)) {//显示展开按钮
                    btnGroup.setVisibility(View.VISIBLE);
                    btnCollapsed.setVisibility(View.INVISIBLE);
                    btnExpand.setVisibility(View.VISIBLE);
                } else if (bean.needShowCollapsed(parent)) {//显示收起按钮
                    btnGroup.setVisibility(View.VISIBLE);
                    btnExpand.setVisibility(View.INVISIBLE);
                    btnCollapsed.setVisibility(View.VISIBLE);
                } else {
                    // The group is set to GONE whenever it is visible, because a recycled row may
                    // still show buttons from an earlier bean.
                    if (btnGroup.getVisibility() == View.VISIBLE) {
                        btnGroup.setVisibility(View.GONE);
                    }
                }
            } else {
                if (btnGroup.getVisibility() == View.VISIBLE) {
                    btnGroup.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Top-level row, which adds the avatar, the like button and the like count to the base name,
     * time and content.
     */
    class LikeViewHolder extends BaseCommentViewHolder {
        ImageView likeButton;
        TextView likeNumView;
        ImageView avatarView;

        public LikeViewHolder(View itemView) {
            super(itemView);
            likeButton = itemView.findViewById(R.id.btn_like);
            likeNumView = itemView.findViewById(R.id.like_num);
            likeButton.setOnClickListener(likeClickListener);
            avatarView = itemView.findViewById(R.id.avatar);
        }

        @Override
        void bind(DynamicCommentBean bean, Object payload) {
            // With a payload, the base bind only resets the tag and the avatar load below is
            // skipped, so a like update redraws just the like state.
            super.bind(bean, payload);
            if (payload == null) {
                UserBean u = bean.getUserBean();
                if (u != null) {
                    ImageLoader.loadAvatar(mContext, u.getAvatar(), avatarView);
                }
            }
            // The tag is how likeClickListener finds the bean to toggle.
            likeButton.setTag(bean);
            boolean liked = bean.getIsLike() == 1;
            likeButton.setImageDrawable(liked ? likedDrawable : unlikedDrawable);
            likeNumView.setText(bean.getLikeNum());
            likeNumView.setTextColor(liked ? likedColor : unlikedColor);
        }
    }

    /**
     * Holds the shared fields and the full bind for both row types; every row view sends taps to
     * itemClickListener along with its bean tag.
     */
    class BaseCommentViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView contentView;
        TextView timeView;

        public BaseCommentViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            contentView = itemView.findViewById(R.id.content);
            // timeView is null-checked in bind because findViewById returns null when a layout
            // lacks that id.
            timeView = itemView.findViewById(R.id.time);
            itemView.setOnClickListener(itemClickListener);
        }

        void bind(DynamicCommentBean bean, Object payload) {
            itemView.setTag(bean);
            if (payload == null) {
                UserBean u = bean.getUserBean();
                if (u != null) {
                    nameView.setText(u.getUserNiceName());
                }
                if (timeView != null) {
                    timeView.setText(bean.getDatetime());
                }
                // Passes start 0 and end -1, the same no-name case the reply bind uses.
                contentView.setText(EmojiUtils.formatContent(bean.getContent(), 0, -1, ""));
            }
        }
    }

    /**
     * Receives the bean behind a tapped expand or collapse button; the adapter does nothing else
     * with those taps.
     */
    public interface OnCommentActionListener {
        void onExpand(DynamicCommentBean bean);

        void onCollapse(DynamicCommentBean bean);
    }

    /**
     * If no listener is set, expand and collapse taps are ignored.
     */
    public void setCommentActionListener(OnCommentActionListener actionListener){
        this.actionListener = actionListener;
    }
}
