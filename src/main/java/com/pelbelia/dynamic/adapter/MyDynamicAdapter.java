/*
 * Binds each post row with the avatar, name, audit badge or skill chip, text, location, like state
 * and counts, sex and age, time, and a nested media list. A tap on the like view runs requestLike,
 * and the server's reply drives applyLikeResult. That method animates the icon, updates the bean
 * and the count text, and posts a LikeEvent. A PositionObserver listener records in
 * selectedPosition the first type-3 item whose media adapter reports the given position as its
 * last item view. bindItem keeps each bean pointing at its current media adapter so that this
 * listener can query it. onVisibleRangeChanged posts -1 once that index scrolls out of range.
 */
package com.pelbelia.dynamic.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.business.liveobsever.PositionObserver;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.custom.SeatAnimator;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.bean.MyDynamicBean;
import com.pelbelia.dynamic.bean.ResourseBean;
import com.pelbelia.dynamic.event.LikeEvent;
import com.pelbelia.dynamic.helper.ZanResources;
import com.pelbelia.dynamic.http.DynamicApi;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

//我的动态的适配器
public class MyDynamicAdapter extends BaseRecyclerAdapter {

    private AppCompatActivity activity;

    /**
     * Obtained from PositionObserver.get(activity); the owner posts values through it, and this
     * adapter both listens to it and posts -1 to it.
     */
    private PositionObserver visibilityObserver;
    /**
     * Index into the data list, not a media position; it keeps its last value when a scan finds no
     * match, and is 0 before any match.
     */
    private int selectedPosition;
    /**
     * Animation frames for the like icon: bindItem shows index 0 for not liked and the last index
     * for liked.
     */
    private Drawable[] likeDrawables;
    /**
     * One animator is shared by all rows and is retargeted to the tapped icon on each like reply.
     */
    private SeatAnimator likeAnimator;
    /**
     * When true, the post's audit status decides between a badge and the skill chip; when false
     * the badge is always hidden.
     */
    private boolean showAuditStatus;
    public MyDynamicAdapter(List<MyDynamicBean> mData, AppCompatActivity activity, boolean showAuditStatus) {
        super(mData);



        this.activity=activity;
        this.showAuditStatus=showAuditStatus;

        visibilityObserver = PositionObserver.get(activity);
        visibilityObserver.setListener(new PositionObserver.Listener() {
            @Override
            public void onChanged(int firstVisiblePosition) {
                MyDynamicBean bean;
                // An empty list leaves selectedPosition unchanged.
                int n = size();
                if(n == 0){
                    return;
                }
                // The scan stops at the first matching type-3 item, so with two matches the lower
                // index wins.
                for(int i=0; i<n; i++){
                    bean = (MyDynamicBean) getItem(i);
                    if(bean.getType() == 3){
                        DynamicResourceAdapter adapter = bean.getResourceAdapter();
                        if(adapter != null && adapter.isLastItemView(firstVisiblePosition)){
                            selectedPosition = i;
                            return;
                        }
                    }
                }
            }
        });
        // The frames are loaded once here and reused by every row and by the animator.
        likeDrawables = ZanResources.loadDrawables(activity, ZanResources.zanIcons);
        likeAnimator = SeatAnimator.create(likeDrawables)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(500L);

        // The only child view registered for clicks is the like area (vp_zan), so every child
        // click is a like tap.
        setOnItemChildClickListener(itemChildClickListener);


    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // The holder is assumed to be the BaseReclyViewHolder the base adapter creates; another
        // holder type would fail this cast.
        bindItem((BaseReclyViewHolder) baseViewHolder,(MyDynamicBean) o);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_my_dynamic;
    }

    protected void bindItem(BaseReclyViewHolder vh, MyDynamicBean bean){
        vh.setImageUrl(bean.getAvatar(),R.id.img_avator);
        vh.setText(R.id.tv_name,bean.getUser_nickname());
        TextView tvStatus=vh.getView(R.id.tv_status);
        // Example: status 0 shows the blue "审核中" badge with no skill chip, 1 shows no badge but
        // the skill chip, and any other value (say 2) shows the red "未通过" badge.
        if (showAuditStatus){
            int status=bean.getStatus();
            if (status==0){
                vh.setVisible(R.id.ll_skill,false);
                vh.setVisible(R.id.tv_status,true);
                tvStatus.setBackgroundResource(R.drawable.bg_bluedeep_radiu_9999);
                tvStatus.setText("审核中");
            }else if (status==1){
                vh.setVisible(R.id.tv_status,false);
                SkillBean skillBean=bean.getSkillinfo();
                // A missing skill or an empty skill name hides the chip, so no empty chip is
                // drawn.
                if (skillBean==null||TextUtils.isEmpty(skillBean.getSkillName())){
                    vh.setVisible(R.id.ll_skill,false);
                }else {
                    vh.setVisible(R.id.ll_skill,true);
                    vh.setText(R.id.tv_skill_name,skillBean.getSkillName());
                    // The price text is built from the app's configured coin name.
                    vh.setText(R.id.tv_skill_price,skillBean.getPirceResult(AppConfig.getInstance().getCoinName()));
                }
            }else {
                vh.setVisible(R.id.ll_skill,false);
                vh.setVisible(R.id.tv_status,true);
                tvStatus.setBackgroundResource(R.drawable.bg_red_radiu_9999);
                tvStatus.setText("未通过");
            }
        }else {
            // Without audit mode the row behaves like an approved post, whatever its status.
            vh.setVisible(R.id.tv_status,false);
            SkillBean skillBean=bean.getSkillinfo();
            if (skillBean==null||TextUtils.isEmpty(skillBean.getSkillName())){
                vh.setVisible(R.id.ll_skill,false);
            }else {
                vh.setVisible(R.id.ll_skill,true);
                vh.setText(R.id.tv_skill_name,skillBean.getSkillName());
                vh.setText(R.id.tv_skill_price,skillBean.getPirceResult(AppConfig.getInstance().getCoinName()));
            }
        }

        // With empty content the title is hidden rather than shown blank.
        if(TextUtils.isEmpty(bean.getContent())){
            vh.setGone(R.id.tv_title,false);
        }else{
            vh.setVisible(R.id.tv_title,true);
            vh.setText(R.id.tv_title,bean.getContent());
        }
        String location = bean.getLocation();
        TextView tvLocation = vh.getView(R.id.dt_location);
        // Each branch sets visibility explicitly, because a recycled row may still show the
        // previous post's location.
        if(!TextUtils.isEmpty(location)) {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(bean.getLocation());
        }else{
            tvLocation.setVisibility(View.GONE);
        }
        // Any value other than 1 counts as not liked. The icon is set on every bind, because
        // recycled rows may keep an animated frame.
        if (bean.getIslike()==1){
            vh.setImageDrawable(R.id.img_zan,likeDrawables[likeDrawables.length-1]);
        }else {
            vh.setImageDrawable(R.id.img_zan,likeDrawables[0]);
        }

        // Counts are turned into strings by concatenation so that setText gets text, not a
        // resource id.
        vh.setText(R.id.dt_comment, ""+bean.getComments());
        vh.setText(R.id.tv_zan, ""+bean.getLikes());

        vh.setImageDrawable(R.id.sex, IconRes.getSexIcon(bean.getSex()));
        vh.getView(R.id.ll_sex_group).setBackground(IconRes.getSexBackground(bean.getSex()));
        vh.setText(R.id.age,""+bean.getAge());
        vh.setText(R.id.tv_time, bean.getDatatime());
        RecyclerView reclyView = (RecyclerView) vh.getView(R.id.reclyView);
        List<ResourseBean> resourseBeans = bean.getResourseBeanArray();
        if(resourseBeans != null && resourseBeans.size() > 0){
            reclyView.setVisibility(View.VISIBLE);

            // A recycled row already has its media adapter, so only the first bind creates and
            // configures one; later binds just swap the data.
            DynamicResourceAdapter adapter = (DynamicResourceAdapter) reclyView.getAdapter();

            if(adapter == null){
                adapter = new DynamicResourceAdapter(bean.getResourseBeanArray(),activity);
                initResourceList(reclyView, adapter);
                reclyView.setAdapter(adapter);
            }else {
                adapter.setData(bean.getResourseBeanArray());
            }

            // The bean remembers the adapter bound for it, so the visibility listener can ask that
            // adapter about positions. Recycling reuses adapters, so earlier beans drop this one.
            for(int i=0; i<size(); i++){
                MyDynamicBean other = (MyDynamicBean) getItem(i);
                if(other != bean && other.getResourceAdapter() == adapter){
                    other.setResourceAdapter(null);
                }
            }
            bean.setResourceAdapter(adapter);

        }else {
            // The bean's stored media adapter is left as it was when there is no media.
            reclyView.setVisibility(View.GONE);
        }
        // This registration is what routes taps on vp_zan to itemChildClickListener.
        vh.addOnClickListener(R.id.vp_zan);
    }



    /**
     * Touches on the media list are forwarded to the parent view's onTouchEvent and return its
     * result, so the row, not the grid, handles them.
     */
    private void initResourceList(RecyclerView view, DynamicResourceAdapter adapter) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return ((View)v.getParent()).onTouchEvent(event);
            }
        });

        ItemDecoration decoration = new ItemDecoration(activity, 0x00ffdd00, 5, 5);
        RecyclerView.LayoutManager layoutManager = adapter.createLayoutManager();
        view.setLayoutManager(layoutManager);
        view.addItemDecoration(decoration);
        // Nested scrolling is off, and only one item view is cached off screen, because the grid
        // scrolls with the outer list.
        view.setNestedScrollingEnabled(false);
        view.setItemViewCacheSize(1);
    }

    /**
     * position indexes mData directly, and the bean is read as a DynamicBean. A tap on the user's
     * own post shows a toast instead of sending a request.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener= new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            final DynamicBean bean = (DynamicBean) mData.get(position);
            if (bean.getUid().equals(AppConfig.getInstance().getUid())) {
                ToastUtil.showToast(R.string.comment_cannot_self);
            } else {
                requestLike(view, bean);
            }
        }
    };
    /**
     * Only onNext is handled here; the Integer it gets is the new like status, which goes straight
     * to applyLikeResult.
     */
    private void requestLike(final View view, final DynamicBean bean) {
        DynamicApi.setLike(bean.getId()).subscribe(new HttpObserver<Integer>() {
            @Override
            public void onNext(Integer integer) {
                applyLikeResult(view,bean,integer);
            }
        });
    }
    /**
     * start plays the frames forward to the liked frame; reverse plays them back toward frame 0.
     */
    private void animateLike(View view, boolean isLike) {
        likeAnimator.setTarget((ImageView) view);
        if (isLike) {
            likeAnimator.start();
        } else {
            likeAnimator.reverse();
        }
    }

    /**
     * view is the tapped like area. The icon is looked up inside it, and the count text inside its
     * parent. Example: likes 4 with status 1 becomes 5, and with status 0 becomes 3. A missing
     * tv_zan only skips the text update. The event carries status, count, post id and this class's
     * name as its source.
     */
    private void applyLikeResult(View view, DynamicBean bean, int status) {
        View imageView = view.findViewById(R.id.img_zan);
        animateLike(imageView, status == 1);

        bean.setIslike(status);

        if (status == 1) {//喜欢
            bean.setLikes(bean.getLikes() + 1);
        } else {//取消喜欢
            bean.setLikes(bean.getLikes() - 1);
        }

        View listItem = (View) view.getParent();
        TextView likesText = listItem.findViewById(R.id.tv_zan);
        if (likesText != null) {
            likesText.setText("" + bean.getLikes());
        }

        LikeEvent eventBus = new LikeEvent(status, bean.getLikes(),bean.getId());
        eventBus.setSource(MyDynamicAdapter.class.getName());
        EventBus.getDefault().post(eventBus);
    }
    /**
     * Example: with selectedPosition 3, the range 5..9 posts -1, while 2..6 posts nothing; both
     * ends are inclusive.
     */
    public void onVisibleRangeChanged(int firstVisibleItem, int lastVisibleItem) {
        if(!( firstVisibleItem <= selectedPosition && selectedPosition <= lastVisibleItem)){
            visibilityObserver.postValue(-1);
        }
    }

}
