/*
 * Bottom input bar for commenting on or replying to a dynamic, with a toggle between the soft
 * keyboard and an emoji panel. setReplyTarget supplies the dynamic and recipient, and optional
 * arguments request opening on the panel, give the panel height and carry the comment being
 * answered. onActivityCreated applies them and, 200 ms later, shows the panel or the keyboard. The
 * window is the bar height plus the panel height while the panel is open. A send goes through
 * DynamicApi, and success posts a DynamicCommentEvent and dismisses the dialog.
 */
package com.pelbelia.dynamic.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.dialog.FaceDialog;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.bean.DynamicCommentBean;
import com.pelbelia.dynamic.event.DynamicCommentEvent;
import com.pelbelia.dynamic.http.DynamicApi;
import com.pelbelia.dynamic.utils.EmojiUtils;
import com.pelbelia.dynamic.ui.activity.DynamicScrollActivity;

import org.greenrobot.eventbus.EventBus;

public class DynamicInputDialogFragment2 extends AbsDialogFragment implements View.OnClickListener, FaceDialog.ActionListener {
    /**
     * Static, so every instance of this class uses this one field. onDestroy removes its pending
     * tasks and nulls it, which is why each postDelayed is guarded by a null check.
     */
    private static Handler handler;
    private InputMethodManager imm;
    private EditText inputEditText;
    private CheckBox faceCheckBox;
    private boolean openFace;
    /**
     * Bar height in pixels, set in setupWindow. It is the base of every height set by
     * setWindowHeight.
     */
    private int barHeight;
    private FaceDialog facePopup;
    /**
     * Emoji panel height in pixels from the arguments. At 0, the default, showFacePopup does
     * nothing.
     */
    private int faceHeight;
    private DynamicCommentBean replyComment;
    private String dynamicId;
    private String toUid;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dynamic_input;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog2;
    }

    @Override
    protected void setupWindow(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        barHeight = DensityUtils.dp2px(48);
        params.height = barHeight;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        handler = new Handler();
        inputEditText = (EditText) mRootView.findViewById(R.id.input);
        inputEditText.setOnClickListener(this);
        faceCheckBox = (CheckBox) mRootView.findViewById(R.id.btn_face);
        faceCheckBox.setOnClickListener(this);
        // IME_ACTION_SEND triggers sendComment and is consumed by returning true. Other editor
        // actions are left to default handling.
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment();
                    return true;
                }
                return false;
            }
        });
        // With no arguments, openFace stays false and faceHeight 0, which leads to the keyboard
        // branch. When the answered comment has a user, the hint becomes the localized reply text
        // plus the user's nickname.
        Bundle bundle = getArguments();
        if (bundle != null) {
            openFace = bundle.getBoolean("videoOpenFace", false);
            faceHeight = bundle.getInt("videoFaceHeight", 0);
            replyComment =bundle.getParcelable("videoCommnetBean");
            if (replyComment != null) {
                UserBean u = replyComment.getUserBean();
                if (u != null) {
                    inputEditText.setHint(ResUtils.getLocalizedString(R.string.comment_reply) + u.getUserNiceName());
                }
            }
        }
        // openFace with faceHeight 0 only checks the box, showing neither panel nor keyboard. With
        // a positive height the window grows immediately and the popup follows after 200 ms.
        if (openFace) {
            if (faceCheckBox != null) {
                faceCheckBox.setChecked(true);
            }
            if (faceHeight > 0) {
                setWindowHeight(faceHeight);
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showFacePopup();
                        }
                    }, 200);
                }
            }
        } else {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard();
                    }
                }, 200);
            }
        }
    }


    /**
     * Required before sending: sendComment returns early while either value is empty.
     */
    public void setReplyTarget(String dynamicId, String toUid) {
        this.dynamicId = dynamicId;
        this.toUid = toUid;
    }

    private void showKeyboard() {
        if (imm != null) {
            // SHOW_FORCED requests the keyboard even though the user did not explicitly ask for
            // it.
            imm.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
        }
        if (inputEditText != null) {
            inputEditText.requestFocus();
        }
    }

    private void hideKeyboard() {
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels all queued keyboard and popup runnables so none fire after destruction, then
        // dismisses an open panel.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        if (facePopup != null) {
            facePopup.dismiss();
        }
        facePopup = null;
        super.onDestroy();
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // While canClick() returns false, clicks do nothing.
        if(!canClick()){
            return;
        }
        int i = v.getId();
        if (i == R.id.btn_face) {
            toggleFace();

        } else if (i == R.id.input) {
            switchToInput();
        }
    }

    private void switchToInput() {
        dismissFacePopup();
        if (faceCheckBox != null) {
            faceCheckBox.setChecked(false);
        }

    }

    private void toggleFace() {
        // CheckBox flips its state before calling the click listener, so isChecked() is the state
        // just chosen. Checked hides the keyboard and opens the panel after 200 ms. Unchecked
        // closes the panel and reopens the keyboard.
        if (faceCheckBox.isChecked()) {
            hideKeyboard();
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFacePopup();
                    }
                }, 200);
            }

        } else {
            dismissFacePopup();
            showKeyboard();
        }
    }

    private void showFacePopup() {
        if (faceHeight > 0) {
            setWindowHeight(faceHeight);
            // mContext must be a DynamicScrollActivity, otherwise this cast throws
            // ClassCastException. Its input view goes to FaceDialog with this dialog's root view
            // and this as the listener.
            View root = ((DynamicScrollActivity) mContext).getInputView();
            if (root != null) {
                facePopup = new FaceDialog(mRootView, root, false, this);
                facePopup.show();
            }
        }
    }

    private void dismissFacePopup() {
        if (facePopup != null) {
            // facePopup is set to null in onPopupDismiss, not here.
            facePopup.dismiss();
        }
    }

    /**
     * The height becomes bar plus extra: a 96 px bar with a 600 px panel gives 696 px, and 0 gives
     * the bar alone. Nothing happens while the dialog or its window is null.
     */
    private void setWindowHeight(int height) {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = barHeight + height;
        window.setAttributes(params);
    }

    @Override
    public void onPopupDismiss() {
        // Shrinks the window to the bar height now that the panel is closed.
        setWindowHeight(0);
        facePopup = null;
    }


    public void sendComment() {
        // Empty target ids end the call silently. Trimming runs before the empty check, so
        // whitespace-only input also shows the toast.
        if (TextUtils.isEmpty(dynamicId) || TextUtils.isEmpty(toUid) || inputEditText == null) {
            return;
        }
        if(!canClick()){
            return;
        }
        String content = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(R.string.content_empty);
            return;
        }
        String uid = toUid;
        // Without a reply comment, the comment goes to toUid with empty commentId and bCommentId.
        String commentId = "";
        String bCommentId = "";
        // A reply to a comment goes to that comment's author and thread
        if (toUid != null && replyComment != null) {
            uid = replyComment.getUid();
            commentId = replyComment.getCommentId();
            bCommentId = replyComment.getId();
        }
        DynamicApi.addComment(uid, content, dynamicId, commentId, bCommentId).subscribe(new HttpObserver<Boolean>() {
            @Override
            public void onNext(Boolean data) {
                // On false nothing changes and the dialog stays open. On true the input is
                // cleared, a DynamicCommentEvent for this dynamicId is posted and the dialog
                // closes.
                if (data) {
                    if (inputEditText != null) {
                        inputEditText.setText("");
                    }
                    EventBus.getDefault().post(new DynamicCommentEvent(dynamicId));
                    dismiss();
                }
            }
        });
    }

    public void deleteLastEmoji() {
        //删除光标前一个字符
        if (inputEditText != null) {
            int index = inputEditText.getSelectionStart();
            String text = inputEditText.getText().toString();
            // When the character before the cursor is ']', the text back to the nearest '[' is
            // deleted as one emoji token. For "ab[x]" with the cursor at 5, '[' is found at 2 and
            // delete(2, 5) leaves "ab". Otherwise a single character is removed, and a cursor at 0
            // removes nothing.
            if (index > 0) {
                String str = text.substring(index - 1, index);
                if ("]".equals(str)) {
                    int emotionStart = text.lastIndexOf("[", index);
                    if (emotionStart >= 0) {
                        inputEditText.getText().delete(emotionStart, index);
                        return;
                    }
                }
                inputEditText.getText().delete(index - 1, index);
            }
        }
    }

    public void insertEmoji(String path,int type) {
        if (inputEditText != null) {
            // Inserted at the selection start; any selected text is kept, not replaced.
            inputEditText.getText().insert(inputEditText.getSelectionStart(), EmojiUtils.createEmojiSpan(path, type));
        }
    }

}
