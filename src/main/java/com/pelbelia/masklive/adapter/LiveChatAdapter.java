/*
 * Binds live-room chat rows of several layouts from LiveChatBean items. convert casts each item,
 * and bindItem dispatches on the holder's view type. The user-info layout fills the name, sex icon
 * and badge, age and content, and the plain layout sets the content as is. Two further layouts
 * share buildHighlightedContent, which wraps the sender and recipient names inside the content in
 * colour spans.
 */
package com.pelbelia.masklive.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.cos.xml.utils.StringUtils;
import com.pelbelia.common.adapter.base.BaseMutiRecyclerAdapter;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.bean.LiveChatBean;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.masklive.R;

public class LiveChatAdapter extends BaseMutiRecyclerAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Holders must be BaseReclyViewHolder and items LiveChatBean, otherwise the casts throw.
        bindItem((BaseReclyViewHolder) helper, (LiveChatBean) item);
    }

    protected void bindItem(BaseReclyViewHolder viewHolder, LiveChatBean liveChatBean) {
        // View types 0, 1, 2 and 6 are handled; rows of any other type get no binding.
        switch (viewHolder.getItemViewType()) {
            case 0:
                bindUserInfo(viewHolder, liveChatBean);
                break;
            case 2:
                bindMessageContent(viewHolder, liveChatBean);
                break;
            case 6:
                bindRewardContent(viewHolder, liveChatBean);
                break;
            case 1:
                bindPlainContent(viewHolder, liveChatBean);
                break;
        }
    }

    private void bindRewardContent(BaseReclyViewHolder viewHolder, LiveChatBean liveChatBean) {
        viewHolder.setText(R.id.tv_content, buildHighlightedContent(liveChatBean));
    }

    private void bindMessageContent(BaseReclyViewHolder viewHolder, LiveChatBean liveChatBean) {
        viewHolder.setText(R.id.tv_content, buildHighlightedContent(liveChatBean));
    }

    /**
     * If either the sender or the recipient name is empty, the raw content is returned with no
     * spans. For content "Ann gave Bob a rose" with sender "Ann" and recipient "Bob", the sender
     * span covers 0 to 3, and lastIndexOf finds "Bob" at 9, so the recipient span covers 9 to 12.
     */
    private CharSequence buildHighlightedContent(LiveChatBean liveChatBean) {
        if (StringUtils.isEmpty(liveChatBean.getUserNiceName()) ||
                StringUtils.isEmpty(liveChatBean.getToUserNiceName())) {
            return liveChatBean.getContent();
        }
        String content = liveChatBean.getContent();
        SpannableString spannableString = new SpannableString(content);
        // Two span objects are needed because setting the same span object again on a Spannable
        // moves it rather than adding a second range; both are currently white.
        ForegroundColorSpan defaultSpan = new ForegroundColorSpan(Color.WHITE);
        ForegroundColorSpan toUserSpan = new ForegroundColorSpan(Color.WHITE);
        // The sender name is assumed to be at the very start of the content; the span covers at most
        // the first getUserNiceName().length() characters.
        spannableString.setSpan(defaultSpan, 0, Math.min(liveChatBean.getUserNiceName().length(), content.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // lastIndexOf picks the final occurrence of the recipient name; if the name does not
        // appear, spanStart is -1 and no recipient span is set.
        int spanStart = content.lastIndexOf(liveChatBean.getToUserNiceName());
        if (spanStart >= 0) {
            spannableString.setSpan(toUserSpan, spanStart, spanStart + liveChatBean.getToUserNiceName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private void bindPlainContent(BaseReclyViewHolder viewHolder, LiveChatBean liveChatBean) {
        viewHolder.setText(R.id.tv_content, liveChatBean.getContent());
    }

    private void bindUserInfo(BaseReclyViewHolder viewHolder, LiveChatBean liveChatBean) {
        viewHolder.setText(R.id.tv_name, liveChatBean.getUserNiceName());
        // The sex value picks both the icon on the sex view and the background of its enclosing
        // group through IconRes, so the two stay in step.
        View sexGroup = viewHolder.getView(R.id.sex_group);
        int sex = liveChatBean.getSex();
        viewHolder.setImageDrawable(R.id.sex, IconRes.getSexIcon(sex));
        sexGroup.setBackground(IconRes.getSexBackground(sex));
        viewHolder.setText(R.id.tv_content, liveChatBean.getContent());
        viewHolder.setText(R.id.age, liveChatBean.getAge());
    }

    protected LiveChatAdapter() {
        super(null);
    }
}
