/*
 * Renders live-room chat messages in a multi-type list, where the holder's view type picks one of
 * four layouts and one of five binders. convert casts each item to LiveChatBean and hands it to
 * convertByType, which switches on the view type. Types 2 and 6 share the gift layout and both
 * colour the sender and receiver names white through buildHighlightedContent. Type 0 fills a full
 * user row with role, sex, age and wealth badges. Type 1 indents the first line, and type 7 shows
 * the content unchanged.
 */
package com.pelbelia.live.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.cos.xml.utils.StringUtils;
import com.pelbelia.common.adapter.base.BaseMutiRecyclerAdapter;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.CommonConstants;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.live.R;

import java.util.List;

public class LiveChatAdapter extends BaseMutiRecyclerAdapter {

    public LiveChatAdapter(List data) {
        super(data);
        // Each view type number is paired with a layout here, and convertByType must switch on the
        // same numbers. A type added in only one of the two places gets a layout but no binding,
        // or a binder that is never reached.
        addItemType(0, R.layout.item_recly_live_chat_normal);
        addItemType(1, R.layout.item_recly_live_chat_sysytem);
        addItemType(7, R.layout.item_recly_live_chat_local_sysytem);
        addItemType(2, R.layout.item_recly_live_chat_gift);
        addItemType(6, R.layout.item_recly_live_chat_gift);
    }

    /**
     * Any view type not listed below falls through the switch, so that row is inflated but its
     * views are left unfilled.
     */
    protected void convertByType(BaseReclyViewHolder helper, LiveChatBean bean) {
        switch (helper.getItemViewType()) {
            case 0:
                bindNormalMessage(helper, bean);
                break;
            case 1:
                bindIndentedText(helper, bean);
                break;
            case 7:
                bindSystemText(helper, bean);
                break;
            case 2:
                bindGiftText(helper, bean);
                break;
            case 6:
                bindMessageText(helper, bean);
                break;

        }
    }

    private void bindMessageText(BaseReclyViewHolder helper, LiveChatBean bean) {
        helper.setText(R.id.tv_content, buildHighlightedContent(bean));
    }

    private void bindGiftText(BaseReclyViewHolder helper, LiveChatBean bean) {
        helper.setText(R.id.tv_content, buildHighlightedContent(bean));
    }

    /**
     * Returns plain content when either name is empty, because the spans need both. For example,
     * with content "ab sent cd a gift", sender "ab" and receiver "cd", the first span covers 0..2
     * and lastIndexOf finds "cd" at 8, so the second span covers 8..10. The match is
     * case-sensitive.
     */
    private CharSequence buildHighlightedContent(LiveChatBean bean) {
        if (StringUtils.isEmpty(bean.getUserNiceName()) ||
                StringUtils.isEmpty(bean.getToUserNiceName())) {
            return bean.getContent();
        }
        String text = bean.getContent();
        SpannableString spannableString = new SpannableString(text);
        // Two span objects are used because one span instance can be attached to a Spannable only
        // once.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.WHITE);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.WHITE);
        // Assumes the content begins with the sender name; the span covers at most the content.
        spannableString.setSpan(foregroundColorSpan, 0, Math.min(bean.getUserNiceName().length(), text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // lastIndexOf picks the final match, so a receiver name that also appears earlier is
        // colored only at its end; a missing name gives -1 and no span.
        int toUserStartIndex = text.lastIndexOf(bean.getToUserNiceName());
        if (toUserStartIndex >= 0) {
            spannableString.setSpan(foregroundColorSpan2, toUserStartIndex, toUserStartIndex + bean.getToUserNiceName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }


    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // An item that is not a LiveChatBean makes this cast throw ClassCastException.
        convertByType((BaseReclyViewHolder) holder, (LiveChatBean) item);
    }

    private void bindIndentedText(BaseReclyViewHolder helper, LiveChatBean bean) {
        // The indent width is given in dp and turned into pixels in buildIndentedContent.
        helper.setText(R.id.tv_content, buildIndentedContent(60, bean.getContent()));
    }

    private SpannableString buildIndentedContent(int width, String text) {
        SpannableString ss = new SpannableString(text);
        int dpWidth = DensityUtils.dp2px(width);
        // LeadingMarginSpan.Standard(first, rest) indents only the first line by dpWidth, and
        // wrapped lines start at margin 0. Empty text gets a zero-length span and shows nothing.
        LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(dpWidth, 0);
        ss.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private void bindSystemText(BaseReclyViewHolder helper, LiveChatBean bean) {
        helper.setText(R.id.tv_content, bean.getContent());
    }

    private void bindNormalMessage(BaseReclyViewHolder helper, LiveChatBean bean) {
        // The role icon is shown for candidates and hidden otherwise, so a recycled holder does not
        // keep it for a message that is not from a candidate.
        if (bean.getIsCandidate() == CommonConstants.IS_CANDIDATE){
            helper.setVisible(R.id.iv_role,true);
        } else {
            helper.setGone(R.id.iv_role, false);
        }
        helper.setText(R.id.tv_name, bean.getUserNiceName());

        View sexGroup = helper.getView(R.id.sex_group);
        int sex = bean.getSex();
        helper.setImageDrawable(R.id.sex, IconRes.getSexIcon(sex));
        sexGroup.setBackground(IconRes.getSexBackground(sex));

        helper.setText(R.id.tv_content, bean.getContent());
        // The age is set on every bind, so a recycled row never keeps the previous sender's value.
        helper.setText(R.id.age, bean.getAge());

        String wealthIcon = bean.getWealthIcon();
        // With no wealth icon URL the badge is hidden rather than left alone, so a recycled row
        // does not show another user's level.
        if (TextUtils.isEmpty(wealthIcon)) {
            helper.setGone(R.id.iv_wealth_level, false);
        } else {
            helper.setVisible(R.id.iv_wealth_level, true);
            helper.setImageUrl(wealthIcon, R.id.iv_wealth_level);
        }
    }
}
