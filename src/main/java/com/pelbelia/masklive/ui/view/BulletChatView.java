/*
 * Displays one bullet-comment row, an avatar and message text inflated into this ConstraintLayout,
 * and reports its own width once to a listener after it is measured. Callers fill it with
 * setMessage, which returns the view for chaining.
 */
package com.pelbelia.masklive.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.masklive.R;
import com.pelbelia.masklive.bean.MaskMsgBean;

/**
 * 子弹弹幕view
 */
public class BulletChatView extends ConstraintLayout {
    private ConstraintLayout rootLayout;
    private Context context;
    private RoundedImageView avatarView;
    private TextView messageView;
    private OnWidthMeasuredListener widthListener;
    private int measuredWidth;
    private boolean firstMeasure = true;

    public BulletChatView(Context context) {
        this(context, null);
    }

    public BulletChatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BulletChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With this view as root, inflate attaches the layout and returns this view, so rootLayout
        // is the view itself.
        rootLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.view_bullet_chat, this);

    }

    /**
     * Children are looked up on each call; the avatar loads through ImageLoader and the text is
     * the message's barrage field.
     */
    public BulletChatView setMessage(MaskMsgBean msgBean) {
        avatarView = rootLayout.findViewById(R.id.riv_bullet_role_icon);
        messageView = rootLayout.findViewById(R.id.tv_bullet_role_msg);
        ImageLoader.load(context, msgBean.getAvatar(), avatarView);
        messageView.setText(msgBean.getBarrage());
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is reported only while a listener is set: if the view is measured before
        // setWidthListener, firstMeasure stays true and a later measure reports instead. After one
        // report, later measures are ignored even if the width changes.
        if (widthListener != null && firstMeasure) {
            measuredWidth = getMeasuredWidth();
            firstMeasure = false;
            widthListener.onWidthMeasured(measuredWidth);
        }
    }

    public void setWidthListener(OnWidthMeasuredListener listener) {
        widthListener = listener;
    }

    public interface OnWidthMeasuredListener {
        void onWidthMeasured(int width);
    }
}
