/*
 * Shows a one-line chat input pinned to the bottom of the screen. It sends trimmed, non-empty text
 * through the room's chat handler, which it takes from the seat manager. Focus and the soft
 * keyboard are requested shortly after creation, and the send button's checked state follows
 * whether the field is empty. The keyboard is hidden on any touch-down in the dialog window and
 * when the dialog pauses.
 */
package com.pelbelia.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.custom.MyRadioButton;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.business.liveobsever.LiveObserver;
import com.pelbelia.live.R;
import com.pelbelia.live.chat.manager.WheatSeatManager;
import com.pelbelia.live.chat.socket.SocketMessageHandler;
import com.pelbelia.live.chat.relay.handler.ChatMessageHandler;

/**
 * 聊天输入框
 */
public class LiveInputDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private EditText inputEdit;
    private MyRadioButton sendButton;
    private ChatMessageHandler chatSender;//发消息类
    private InputMethodManager inputMethodManager;
    private LiveBean liveBean;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_chat_input;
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
        // The window is fixed at 50 dp tall, converted to pixels, so it holds just the input row.
        params.height = DensityUtils.dp2px(50);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        WheatSeatManager seat = LiveObserver.obtain(getActivity(), WheatSeatManager.class);
        SocketMessageHandler handler = seat.getPresenter();
        // The chat handler is null when the seat manager has no presenter; sending then does
        // nothing.
        chatSender = handler == null ? null : handler.getChatHandler();
        liveBean = seat.getLiveBean();

        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        inputEdit = mRootView.findViewById(R.id.input);
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's send action is consumed; other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                    return true;
                }
                return false;
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text unchecks the send button and any text checks it; whitespace-only text
                // still checks it, though sendMessage drops it after trimming.
                if (charSequence.length() == 0) {
                    sendButton.doChecked(false);
                } else {
                    sendButton.doChecked(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Focus and the forced keyboard are deferred by 200 ms, so they run after the rest of this
        // setup, including the send button lookup below.
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputEdit.requestFocus();
                inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
            }
        }, 200);

        sendButton = mRootView.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        setupTouchToHide();

        if (getArguments() == null) {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        sendMessage();
    }

    /**
     * Used by both the send button and the keyboard's send action. Text is trimmed first, e.g. "
     * hi " is sent as "hi". The field is cleared only after non-empty text is handed on, so
     * whitespace-only input stays in the field unsent.
     */
    private void sendMessage() {
        String content = inputEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            sendChatMessage(content);
            inputEdit.setText("");
        }
    }

    /**
     * isCandi is taken from the live bean and defaults to 0 when there is none; with no chat
     * handler the message is dropped silently.
     */
    private void sendChatMessage(String content) {
        if (chatSender != null) {
            int isCandi = 0;
            if (liveBean != null) {
                isCandi = liveBean.getIsCandidate();
            }
            chatSender.sendChatMessage(content, isCandi);
        }
    }

    private void setupTouchToHide() {
        //监听全局Touch事件
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                    return false;
                }
                return false;
            }
        });
    }

    private void hideKeyboard() {
        // The keyboard is hidden only when some view in the dialog has focus and is attached to a
        // window, since the call needs its window token.
        if (getDialog().getCurrentFocus() != null && getDialog().getCurrentFocus()
                .getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getDialog().getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard using the input field's token so it does not stay up after the dialog
        // pauses.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext = null;
        chatSender = null;
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return true;
    }
}
