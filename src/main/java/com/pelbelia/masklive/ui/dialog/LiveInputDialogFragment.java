/*
 * Bottom-docked chat input dialog, 50 dp tall, that sends text into the live room. Before showing
 * it, the caller sets the speaking role and seat position. onActivityCreated takes the chat
 * handler from the session stored in the activity's MaskLiveViewModel. Text is sent by the
 * keyboard's send action or the send button. It is trimmed, ignored when empty, passed to
 * chatHandler.sendBarrage and then cleared. The send button's checked state follows whether the
 * field has text. The keyboard opens shortly after creation and closes on a touch or on pause.
 */
package com.pelbelia.masklive.ui.dialog;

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

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.custom.MyRadioButton;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.masklive.R;
import com.pelbelia.masklive.bean.MaskRole;
import com.pelbelia.masklive.socket.SocketDispatcher;
import com.pelbelia.masklive.chat.handler.ChatMessageHandler;
import com.pelbelia.masklive.live.viewmodel.MaskLiveViewModel;

public class LiveInputDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private EditText inputEdit;
    private MyRadioButton sendButton;
    private InputMethodManager inputMethodManager;
    private ChatMessageHandler chatHandler; //消息处理

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_chat_input;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog2;
    }

    /**
     * Role and position are forwarded unchanged with each message. They stay null and 0 unless the
     * setters are called.
     */
    private MaskRole role;
    private int position;
    public void setRole(MaskRole role) {
        this.role = role;
    }
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void setupWindow(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Fixed height, converted from 50 dp to pixels, so the window covers only the input bar.
        params.height = DensityUtils.dp2px(50);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取消息处理类
        MaskLiveViewModel liveViewModel = MaskLiveViewModel.get(getActivity(), MaskLiveViewModel.class);
        SocketDispatcher liveSession = liveViewModel.getLiveSession();
        // With no session in the view model the handler stays null, and sendMessage then skips
        // sending without any notice.
        chatHandler = liveSession == null ? null : liveSession.getSystemHandler();

        //键盘操作
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputEdit = (EditText) mRootView.findViewById(R.id.input);
        //点击键盘发送
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is consumed; other actions return false and fall back
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendInput(role, position);
                    return true;
                }
                return false;
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // sendButton is assigned further down in this method, before any user edit can
                // fire this watcher.
                if (s.length() == 0) {
                    sendButton.doChecked(false);
                } else {
                    sendButton.doChecked(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //key input to show
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputEdit.requestFocus();
                inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
        sendButton = (MyRadioButton) mRootView.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        setupTouchListener();
        if (getArguments() == null) {
        }
    }

    @Override
    public void onClick(View v) {
        sendInput(role, position);
    }

    private void sendInput(MaskRole role, int position) {
        // Trimming means a field with only spaces, such as "  ", counts as empty: nothing is sent
        // and the text stays.
        String content = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        sendMessage(content, role, position);

        // Cleared after every non-empty send attempt, even when chatHandler was null.
        inputEdit.setText("");
    }

    /**
     * 发送文本消息
     */
    private void sendMessage(String content, MaskRole role, int position) {
        AppConfig.getInstance().getUserBean();

        if (chatHandler != null) {
            chatHandler.sendBarrage(content, role, position);
        }
    }

    private void setupTouchListener() {
        // Only ACTION_DOWN hides the keyboard. Returning false lets the touch reach other
        // handlers.
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                return false;
            }
        });
    }

    private void hideKeyboard() {
        // Both the focused view and its window token must exist before hideSoftInputFromWindow is
        // called.
        if (getDialog().getCurrentFocus() != null) {
            if (getDialog().getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // inputMethodManager is only set in onActivityCreated, so this guard covers a pause before
        // that point.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the context and handler means no send can happen after destroy.
        mContext = null;
        chatHandler = null;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }
}
