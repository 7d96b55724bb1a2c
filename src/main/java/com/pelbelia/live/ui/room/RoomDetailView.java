/*
 * Shows a room's avatar, title, id, type name and announcement, and lets the announcement be
 * edited in place and saved when the caller allows it. Cached values from the passed LiveBean
 * appear at once, while a detail request refreshes the announcement. The edit button switches the
 * content field between read-only and editable, and leaving edit mode sends the text to
 * LiveApi.updateDescription.
 */
package com.pelbelia.live.ui.room;

import android.content.Context;
import android.text.method.KeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.overlay.VisibleOverlayView;
import com.pelbelia.live.R;
import com.pelbelia.live.api.LiveApi;

public class RoomDetailView extends VisibleOverlayView implements View.OnClickListener {
    private RoundedImageView avatarImage;
    private TextView titleText;
    private TextView contentText;
    private TextView editButton;
    private TextView idText;
    private TextView liveTypeText;
    /**
     * 1 means the content field is being edited and any other value means read-only; it changes
     * only through setEditMode.
     */
    private int editMode;
    /**
     * The field's own key listener, saved so that edit mode can restore it after read-only mode
     * has set it to null.
     */
    private KeyListener defaultKeyListener;
    private LiveBean liveBean;
    private boolean canEdit;

    public RoomDetailView(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected void bindArgs(Object... args) {
        super.bindArgs(args);
        // Callers must pass a boolean and then a LiveBean, in that order; other types make these
        // casts throw.
        this.canEdit = (boolean) args[0];
        this.liveBean = (LiveBean) args[1];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_room_detail;
    }

    @Override
    protected void initViews() {
        avatarImage = (RoundedImageView) findView(R.id.img_avator);
        titleText = (TextView) findView(R.id.tv_title);
        contentText = (TextView) findView(R.id.tv_content);
        editButton = (TextView) findView(R.id.btn_edit);
        editButton.setOnClickListener(this);
        idText = (TextView) findView(R.id.tv_id);
        liveTypeText = (TextView) findView(R.id.tv_live_type);
        defaultKeyListener = contentText.getKeyListener();

        // When canEdit is false, the button's visibility is left as the layout sets it.
        if (canEdit) {
            editButton.setVisibility(View.VISIBLE);
        }
        // The order of these two calls does not matter: the response also writes the new
        // announcement into liveBean, so bindData shows it even if the response came first.
        loadDetail();
        bindData();
        // Starts read-only. This runs after defaultKeyListener is saved, so the saved listener is
        // the field's real one and not null.
        setEditMode(0);
    }

    private void loadDetail() {
        LiveApi.getLiveDetail(liveBean.getUid())
                .subscribe(new HttpObserver<LiveBean>() {
                    @Override
                    public void onNext(LiveBean obj) {
                        showDetail(obj);
                    }

                    public void showDetail(LiveBean bean) {
                        String des = bean.getDes();
                        // Stored in the bean as well as shown, which keeps the two in step.
                        liveBean.setDes(des);
                        contentText.setText(des);
                    }
                });
    }

    private void bindData() {
        if (liveBean != null) {
            ImageLoader.load(mContext, liveBean.getThumb(), avatarImage);
            titleText.setText(liveBean.getTitle());
            idText.setText(liveBean.getUid());
            contentText.setText(liveBean.getDes());

            int type = liveBean.getType();
             liveTypeText.setText(liveBean.getTypeName());
        }
    }

    private void setEditMode(int editMode) {
        this.editMode = editMode;
        if (this.editMode == 1) {
            contentText.setCursorVisible(true);
            contentText.setKeyListener(defaultKeyListener);
            contentText.setFocusableInTouchMode(true);
            contentText.setFocusable(true);
            contentText.requestFocus();

            editButton.setText(R.string.compelete);
        } else {
            contentText.setCursorVisible(false);
            contentText.setFocusableInTouchMode(false);
            contentText.setKeyListener(null);
            editButton.setText(R.string.edit_announcement);
        }
    }

    @Override
    public void onClick(View v) {
        // One button does both jobs: tapped while editing it saves and returns to read-only,
        // otherwise it enters edit mode.
        if (editMode == 1) {
            saveDescription();
        } else {
            setEditMode(1);
        }
    }

    private void saveDescription() {
        // The field is locked before the request is sent, and the typed text is sent as it is,
        // even when it is empty.
        setEditMode(0);
        LiveApi.updateDescription(liveBean.getUid(), contentText.getText().toString())
                       .subscribe(new HttpObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean obj) {
                        onSaved(obj.booleanValue());
                    }

                    public void onSaved(boolean success) {
                    }
                });
    }
}
