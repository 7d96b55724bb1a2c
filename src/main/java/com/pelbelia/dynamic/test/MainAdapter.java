/*
 * Drives a full-screen paged video feed: a RecyclerView adapter that binds each DynamicBean to an
 * item view and keeps one VideoPlayerView for whichever page is selected. The item view shows the
 * cover, author, likes, follow state, skill and comments. The pager calls onVideoPageSelected with
 * the visible item view; that reports the position to the PageChangeListener, tears down the
 * previous player and starts a new one in that page's parent layout. Like and follow taps call the
 * server, update the bean in place, redraw the holder and post EventBus events. One SeatAnimator
 * and one drawable array are shared by all holders.
 */
package com.pelbelia.dynamic.test;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.video.ui.view.VideoPlayerView;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.custom.DrawableTextView;
import com.pelbelia.common.custom.SeatAnimator;
import com.pelbelia.common.event.FollowEvent;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.VideoScaleUtil;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.event.LikeEvent;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.http.DynamicApi;
import com.pelbelia.dynamic.helper.ZanResources;
import com.pelbelia.dynamic.ui.dialog.CommentDialogFragment2;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Extends the raw VideoPlayAdapter type, so onCreateViewHolder and onBindViewHolder work with
 * RecyclerView.ViewHolder and cast to VideoViewHolder.
 */
public class MainAdapter extends VideoPlayAdapter {
    /**
     * Stored by reference, not copied, so changes the caller makes to this list are what
     * getItemCount and bindItem read.
     */
    private List<DynamicBean> dynamicList;
    /**
     * Must be a FragmentActivity by the time comments are opened, because the comment button casts
     * it to get a fragment manager.
     */
    private Context context;
    private PageChangeListener pageListener;

    /**
     * The single live player; null before the first page is selected and after releasePlayer.
     */
    private VideoPlayerView videoPlayer;

    /**
     * One animator is shared by every holder, and each new holder rebinds it to that holder's like
     * button. A like click binds it to the clicked button before playing it.
     */
    private SeatAnimator heartAnimator;
    /**
     * Frames of the like animation; bindItem shows index 0 for not liked and the last index for
     * liked, without animating.
     */
    private Drawable[] likeDrawables;

    public MainAdapter(Context context, List<DynamicBean> dataList) {
        this.context = context;
        this.dynamicList = dataList;
        this.likeDrawables = ZanResources.loadDrawables(context, ZanResources.zanVideoIcons);
        heartAnimator = SeatAnimator
                .create(likeDrawables)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(600L);
    }

    @Override
    public int getItemCount() {
        return dynamicList.size();
    }

    @Override
    public void onVideoPageSelected(int position, View itemView) {
        // pageListener is used without a null check, so setPageListener must run before the first
        // page is selected.
        pageListener.onPageChanged(position);
        // 第几个视频信息
        DynamicBean bean = dynamicList.get(position);
        // A throwaway holder built only to find views inside itemView; its constructor also
        // retargets the shared heartAnimator to this page's like button.
        VideoViewHolder holder = new VideoViewHolder(itemView);
        // 释放上一个视频的播放器
        if (videoPlayer != null) {
            videoPlayer.stop();
            View surfaceView = videoPlayer.getPlayerView();
            if (surfaceView != null) {
                // removeAllViews clears every child of the frame that held the old surface, not
                // only the surface, before the old player is released.
                FrameLayout parent = (FrameLayout) surfaceView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
            }
            videoPlayer.release();
            videoPlayer = null ;
        }
        // A new player is created for each selected page rather than reused; it gets the video URL
        // plus getVideo_t, the same URL bindItem loads as the cover image.
        videoPlayer = new VideoPlayerView(context, holder.parentLayout);
        videoPlayer.setPlayMode(0);
        videoPlayer.prepare();
        videoPlayer.play(bean.getVideo(), bean.getVideo_t());
    }

    /** Stops and frees the playing page's player; the screen calls it as it goes. */
    public void releasePlayer() {
        // Nulling the field makes a second call do nothing, and lets onVideoPageSelected skip
        // teardown next time.
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    public void setPageListener(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Receives each selected position before that page's player is rebuilt.
     */
    public interface PageChangeListener {
        void onPageChanged(int position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((VideoViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public VideoViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the list itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_video_pager, parent, false);
        return new VideoViewHolder(inflate);
    }

    public void bindItem(@NonNull VideoViewHolder holder, int position) {
        final DynamicBean bean = dynamicList.get(position);
        // When the container already has two children, the one at index 0 is the cover added by an
        // earlier bind of this holder; replacing it keeps recycled holders from stacking covers.
        if (holder.videoContainer.getChildCount() == 2) {
            holder.videoContainer.removeViewAt(0);
        }
        ImageView videoImg = new ImageView(context);
        ImageLoader.load(context, bean.getVideo_t(), videoImg);
        holder.videoContainer.addView(videoImg, 0);
        // Concatenating with an empty string turns each count into text.
        holder.commentNumText.setText("" + bean.getComments());
        holder.titleText.setText(bean.getContent());
        holder.sexIcon.setImageDrawable(IconRes.getSexIcon(bean.getSex()));
        holder.sexGroup.setBackground(IconRes.getSexBackground(bean.getSex()));
        holder.nameText.setText(bean.getUser_nickname());
        ImageLoader.load(context, bean.getAvatar(), holder.avatarImage);
        holder.ageText.setText("" + bean.getAge());
        holder.likeNumText.setText("" + bean.getLikes());
        // islike 1 shows the last (liked) frame; any other value shows frame 0.
        if (bean.getIslike() == 1) {
            holder.likeButton.setImageDrawable(likeDrawables[likeDrawables.length - 1]);
        } else {
            holder.likeButton.setImageDrawable(likeDrawables[0]);
        }
        updateFollowButton(bean.getIsattent(), holder, bean.getUid());
        VideoScaleUtil.setText(holder.locationText, bean.getAddr());
        SkillBean skillBean = bean.getSkillinfo();
        // hasSkill also requires skillinfo to be non-null, so skillBean is only dereferenced
        // inside this branch.
        if (hasSkill(bean)) {
            ImageLoader.load(context, skillBean.getSkillThumb(), holder.skillImage);
            ImageLoader.load(context, skillBean.getSkillThumb(), holder.skillButton);
            holder.skillMessageText.setText(skillBean.getSkillName() + " " + skillBean.getPirceResult(AppConfig.getInstance().getCoinName()));
            holder.skillLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the skill row keeps its space and nearby views do not
            // shift between items.
            holder.skillLayout.setVisibility(View.INVISIBLE);
        }
        VideoScaleUtil.setText(holder.detailLocationText, bean.getLocation());
        holder.likeNumText.setText("" + bean.getLikes());

        // Listeners are reinstalled on every bind and capture this bean and holder, so a recycled
        // holder acts on the item it currently shows.
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtil.attention(bean.getUid(), new PermissionCallback<Integer>() {
                    @Override
                    public void onResult(Integer integer) {
                        // The returned status becomes the bean's own, the event lets other screens
                        // showing this user update, and the button is redrawn from the same value.
                        bean.setIsattent(integer);
                        EventBus.getDefault().post(new FollowEvent(bean.getUid(), integer));
                        updateFollowButton(integer, holder, bean.getUid());
                    }
                });
            }
        });

        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on one's own dynamic only shows a toast; equals is called on
                // bean.getUid(), so the bean must carry a uid.
                if (bean.getUid().equals(AppConfig.getInstance().getUid())) {
                    ToastUtil.showToast(R.string.comment_cannot_self);
                    return;
                }
                DynamicApi.likeDynamic(bean.getId()).subscribe(new HttpObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((JSONObject) o);
                    }

                    public void handleResult(JSONObject obj) {
                        // The response carries the new state: islike 0 after unliking, and likes
                        // as the updated total.
                        Integer islike = obj.getInteger("islike");
                        int likes = obj.getInteger("likes");
                        EventBus.getDefault().post(new LikeEvent(islike, likes, bean.getId()));
                        bean.setLikes(likes);
                        bean.setIslike(islike);
                        // The animator is shared, so it is pointed at this holder's button before
                        // playing; otherwise it would animate the button of whichever holder was
                        // last created.
                        heartAnimator.setTarget(holder.likeButton);
                        // islike 0 plays the animation in reverse; any other value plays it
                        // forward.
                        if (islike == 0) {
                            heartAnimator.reverse();
                        } else {
                            heartAnimator.start();
                        }
                        holder.likeNumText.setText("" + bean.getLikes());
                    }
                });
            }
        });
        // An empty id or "0" counts as no skill, the same test hasSkill uses.
        if (TextUtils.isEmpty(bean.getSkillid()) || bean.getSkillid().equals("0")) {
            holder.skillButton.setClickable(false);
            holder.skillLayout.setClickable(false);
        } else {
            holder.skillButton.setClickable(true);
            holder.skillLayout.setClickable(true);
        }
        holder.skillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Own dynamics only get a toast; otherwise the skill id is checked again before
                // opening the author's home page.
                if (StringUtil.isEqual(bean.getUid(), AppConfig.getInstance().getUid())) {
                    ToastUtil.showToast(R.string.not_down_self_order);
                    return;
                }
                if (!TextUtils.isEmpty(bean.getSkillid()) && !bean.getSkillid().equals("0")) {
                    CallUtil.openUserHome(bean.getUid());
                }
            }
        });
        // Same behaviour as skillButton, for taps anywhere on the skill row.
        holder.skillLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEqual(bean.getUid(), AppConfig.getInstance().getUid())) {
                    ToastUtil.showToast(R.string.not_down_self_order);
                    return;
                }
                if (!TextUtils.isEmpty(bean.getSkillid()) && !bean.getSkillid().equals("0")) {
                    CallUtil.openUserHome(bean.getUid());
                }
            }
        });

        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's home only when ClickUtils.isFastClick() returns true.
                if (!ClickUtils.isFastClick()) return;
                CallUtil.openUserHome(bean.getUid());
            }
        });

        holder.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog for each tap, given this bean.
                CommentDialogFragment2 fragment = new CommentDialogFragment2();
                fragment.setDynamicBean(bean);
                fragment.showDialog(((FragmentActivity) context).getSupportFragmentManager());
            }
        });
    }

    /**
     * Hides the button on the viewer's own content. followType 1 leaves it unchecked with the
     * following label; any other value, such as 0, checks it and shows the follow label.
     */
    private void updateFollowButton(Integer followType, VideoViewHolder holder, String uid) {
        if (holder.followButton == null) {
            return;
        }
        if (isSelf(uid)) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
        }
        boolean follow = followType != 1;
        holder.followButton.setChecked(follow);
        holder.followButton.setText(ResUtils.getLocalizedString(follow ? R.string.user_follow_0 : R.string.following));
    }

    private boolean isSelf(String uid) {
        // A null or empty uid is never treated as the current user.
        return !TextUtils.isEmpty(uid) && uid.equals(AppConfig.getInstance().getUid());
    }

    private boolean hasSkill(DynamicBean bean) {
        String skillId = bean.getSkillid();
        return bean.getSkillinfo() != null && !TextUtils.isEmpty(skillId) && !skillId.equals("0");
    }

    /**
     * Looks up the item's child views once per inflated view; onVideoPageSelected also wraps an
     * existing item view in one just for these lookups.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout parentLayout,videoContainer;
        private ImageView avatarImage;
        private TextView nameText;
        private CheckedTextView followButton;
        private LinearLayout sexGroup;
        private ImageView sexIcon;
        private ImageView commentButton;
        private TextView ageText;
        private TextView titleText;
        private LinearLayout skillLayout;
        private ImageView skillImage;
        private TextView skillMessageText;
        private ImageView likeButton;
        private TextView likeNumText;
        private TextView commentNumText;
        private ImageView skillButton;
        private TextView locationText;
        private DrawableTextView detailLocationText;


        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoContainer = itemView.findViewById(R.id.ft);
            parentLayout = itemView.findViewById(R.id.parent);
            avatarImage = itemView.findViewById(R.id.img_avatar);
            nameText = itemView.findViewById(R.id.tv_name);
            followButton = itemView.findViewById(R.id.btn_follow);
            sexGroup = itemView.findViewById(R.id.ll_sex_group);
            sexIcon = itemView.findViewById(R.id.sex);
            commentButton = itemView.findViewById(R.id.btn_comment);
            ageText = itemView.findViewById(R.id.age);
            titleText = itemView.findViewById(R.id.tv_title);
            skillLayout = itemView.findViewById(R.id.ll_skill);
            skillImage = itemView.findViewById(R.id.img_skill);
            skillMessageText = itemView.findViewById(R.id.tv_skill_message);
            likeButton = itemView.findViewById(R.id.btn_like);
            likeNumText = itemView.findViewById(R.id.like_num);
            commentNumText = itemView.findViewById(R.id.comment_num);
            skillButton = itemView.findViewById(R.id.btn_skill);
            locationText = itemView.findViewById(R.id.tv_location);
            detailLocationText = itemView.findViewById(R.id.tv_detail_location);
            // Each new holder retargets the shared animator, so it stays on the most recently
            // created holder's button until a like click sets it again.
            heartAnimator.setTarget(likeButton);
        }
    }
}
