/*
 * Lists gift recipients for selection: a type 1 head item toggles everyone, and type 2 items are
 * the host and seated users. Item clicks flip check flags in the shared mData list, keep the
 * head's check in step with whether every other item is checked, then notify the
 * SelectionListener. createUserList builds the list in the order head, host, seat users.
 * hasCheckedUser and getCheckedUids read the flags back, skipping any item whose uid is "all".
 * Both types use one layout and differ only in whether an avatar is loaded.
 */
package com.pelbelia.live.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.cos.xml.utils.StringUtils;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.adapter.base.BaseMutiRecyclerAdapter;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.bean.LiveAnthorBean;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.ListUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.GiftUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 礼物接收者选择列表适配器
 */
public class GiftUserAdapter extends BaseMutiRecyclerAdapter {

    /**
     * Resolved once when the adapter is built; tag text uses the first color when checked and the
     * second otherwise.
     */
    private int selectedTextColor = CommonAppContext.sInstance.getResColor(R.color.white);
    private int normalTextColor = CommonAppContext.sInstance.getResColor(R.color.textColor);
    private SelectionListener selectListener;

    public GiftUserAdapter(List<GiftUser> list) {
        super(list);
        //1: “全部”头部项，2: 麦上用户
        addItemType(1, R.layout.item_recly_gift_reward_user);
        addItemType(2, R.layout.item_recly_gift_reward_user);
        setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GiftUser entity = (GiftUser) mData.get(position);
                boolean isCheck = entity.isCheck();
                int itemType = entity.getItemType();
                // The head applies the inverse of its own state to every item, itself included;
                // e.g. an unchecked head checks all rows, then one full refresh rebinds them.
                if (itemType == 1) {
                    for (Object item : mData) {
                        GiftUser user = (GiftUser) item;
                        user.setCheck(!isCheck);
                    }
                    notifyReclyDataChange();
                } else {
                    entity.setCheck(!isCheck);
                    notifyItemChanged(position);
                    // Counts checked items other than the head to decide how the head should look.
                    int numSelecters = 0;
                    for (Object item : mData) {
                        GiftUser user = (GiftUser) item;
                        if (user.getItemType() != 1) {
                            if (user.isCheck()) {
                                numSelecters++;
                            }
                        }
                    }
                    // Null on an empty list, in which case the listener is not called.
                    GiftUser headEntity = (GiftUser) ListUtils.getItem(mData, 0);
                    if (headEntity == null) {
                        return;
                    }
                    // size() - 1 counts all items but one head; e.g. with 4 items and 3 checked
                    // users the head becomes checked, and unchecking one leaves 2, which clears
                    // it. The head row is refreshed only when its state actually changes.
                    boolean selectedHead = numSelecters == size() - 1;
                    if (headEntity.isCheck() != selectedHead) {
                        headEntity.setCheck(selectedHead);
                        notifyItemChanged(0);
                    }
                }
                // Both click paths end here, so the listener can re-read the selection after any
                // change.
                if (selectListener != null) {
                    selectListener.onSelectionChanged();
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindGiftUser((BaseReclyViewHolder) holder, (GiftUser) o);
    }


    protected void bindGiftUser(BaseReclyViewHolder holder, GiftUser entity) {
        // The view type comes from the holder, so each row is bound by the type of the item it
        // shows.
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case 2:
                bindImageItem(holder, entity);
                break;
            case 1:
                bindTextItem(holder, entity);
                break;
        }
    }

    /**
     * 是否有选中的用户
     */
    public boolean hasCheckedUser() {
        // A null or empty list counts as no selection.
        if (!ListUtils.isNotEmpty(mData)) {
            return false;
        }
        for (Object item : mData) {
            GiftUser user = (GiftUser) item;
            if (!StringUtil.isEqual(user.getUid(), "all") && user.isCheck()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only the first item whose uid equals recvUid and refreshes that row; it unchecks
     * nothing, leaves the head as is, does not call the listener, and does nothing on an empty
     * list or uid.
     */
    public void checkUser(String recvUid) {
        int size = size();
        if (size == 0 || StringUtils.isEmpty(recvUid)) {
            return;
        }
        for (int i = 0; i < size; i++) {
            GiftUser giftUser = (GiftUser) mData.get(i);
            if (StringUtil.isEqual(recvUid, giftUser.getUid())) {
                giftUser.setCheck(true);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 构建所有用户列表
     */
    public static List<GiftUser> createUserList(LiveBean liveBean, List<LiveAnthorBean> list) {
        List<GiftUser> allUsers = new ArrayList<>();
        // The head goes first and the host second; the host is created with 0 and each seat user
        // with its index in list plus one, so empty seats leave gaps, e.g. seats [A, empty, B]
        // give A 1 and B 3.
        allUsers.add(GiftUser.createHeadUser());
        UserBean hostUser = new UserBean();
        // The host entry takes only its id and avatar from liveBean.
        hostUser.setId(liveBean.getHostuid());
        hostUser.setAvatar(liveBean.getAvatar());
        allUsers.add(GiftUser.createNormalUser(0, hostUser));
        if (list == null) {
            return allUsers;
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            LiveAnthorBean anthorBean = list.get(i);
            UserBean userBean = anthorBean.getUserBean();
            if (userBean == null) {
                continue;
            }
            GiftUser user = GiftUser.createNormalUser(i + 1, userBean);
            allUsers.add(user);
        }
        return allUsers;
    }

    /**
     * 返回已选用户的id
     */
    public String getCheckedUids() {
        if (!ListUtils.isNotEmpty(mData)) {
            return null;
        }
        // Uids are joined with commas and the trailing one removed; e.g. checked 12 and 34 give
        // "12,34". No checked uid gives null, not an empty string.
        StringBuilder checkedUids = new StringBuilder();
        for (Object item : mData) {
            GiftUser user = (GiftUser) item;
            String uid = user.getUid();
            if (StringUtils.isEmpty(uid) || StringUtil.isEqual(uid, "all")) {
                continue;
            }
            if (user.isCheck()) {
                checkedUids.append(uid).append(",");
            }
        }
        int len = checkedUids.length();
        if (len > 0) {
            checkedUids.deleteCharAt(len - 1);
            return checkedUids.toString();
        }
        return null;
    }

    /**
     * 麦序样式
     */
    private void bindImageItem(BaseReclyViewHolder holder, GiftUser user) {
        // Only this style loads an avatar; otherwise it matches bindTextItem.
        holder.setText(R.id.tv_tag, user.getMaiXu());
        holder.setImageUrl(user.getAvator(), R.id.img_avator);
        if (user.isCheck()) {
            holder.setImageResouceId(user.getSelectBackGround(), R.id.img_bg);
            holder.setTextColor(R.id.tv_tag, selectedTextColor);
            holder.setBackgroundRes(R.id.tv_tag, R.mipmap.icon_reword_select);
        } else {
            holder.setImageResouceId(user.getNormalBackGround(), R.id.img_bg);
            holder.setBackgroundRes(R.id.tv_tag, R.mipmap.icon_reward_default);
            holder.setTextColor(R.id.tv_tag, normalTextColor);
        }
    }

    /**
     * 文字样式
     */
    private void bindTextItem(BaseReclyViewHolder holder, GiftUser user) {
        holder.setText(R.id.tv_tag, user.getMaiXu());
        if (user.isCheck()) {
            holder.setImageResouceId(user.getSelectBackGround(), R.id.img_bg);
            holder.setBackgroundRes(R.id.tv_tag, R.mipmap.icon_reword_select);
            holder.setTextColor(R.id.tv_tag, selectedTextColor);
        } else {
            holder.setImageResouceId(user.getNormalBackGround(), R.id.img_bg);
            holder.setBackgroundRes(R.id.tv_tag, R.mipmap.icon_reward_default);
            holder.setTextColor(R.id.tv_tag, normalTextColor);
        }
    }


    /**
     * Holds one listener; a later call replaces it.
     */
    public void setSelectListener(SelectionListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }
}
