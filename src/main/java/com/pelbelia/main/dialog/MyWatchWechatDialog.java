/*
 * Builds a dialog that shows either a wechat string with a copy button or, when the builder says
 * there is none, a fallback message. Copying puts the string on the system clipboard and shows a
 * toast; closing only calls the close listener. build() reads hasWechat and displays wechat once,
 * while the copy click reads the wechat field at tap time.
 */
package com.pelbelia.main.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;

public class MyWatchWechatDialog extends Dialog {
    public MyWatchWechatDialog(@NonNull Context context) {
        super(context);
    }

    public MyWatchWechatDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder{
        private Context context;
        private ConstraintLayout layout;
        private TextView noWechatView;
        /**
         * Defaults to false, so without setHasWechat(true) the fallback message is shown even when
         * a wechat string was set.
         */
        private boolean hasWechat = false;
        private TextView copyView;
        private TextView wechatNumView;
        private String wechat;
        private ImageView closeView;
        private ClipData clip;
        private ClipboardManager clipboard;
        private CloseListener closeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setWechat(String wechat) {
            this.wechat = wechat;
            return this;
        }

        public Builder setHasWechat(boolean hasWechat) {
            this.hasWechat = hasWechat;
            return this;
        }

        public Builder setCloseListener(CloseListener closeListener) {
            this.closeListener = closeListener;
            return this;
        }

        public interface CloseListener{
            void onClose();
        }

        public MyWatchWechatDialog build(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            MyWatchWechatDialog dialog = new MyWatchWechatDialog(context,R.style.MyDeleteDialog);
            View layout = inflater.inflate(R.layout.dialog_watch_wechat,null);
            closeView = (ImageView) layout.findViewById(R.id.dialog_close);
            noWechatView = (TextView) layout.findViewById(R.id.tv_no_wechat);
            copyView = (TextView) layout.findViewById(R.id.tv_copy_wechat);
            wechatNumView = (TextView) layout.findViewById(R.id.tv_wechat_num);
            this.layout = (ConstraintLayout) layout.findViewById(R.id.cl_watch_wechat);
            copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clipboard is fetched on each tap. The clip uses the fixed label Label
                    // and the current wechat field, so a setWechat after build changes what is
                    // copied but not what is displayed.
                    clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clip = ClipData.newPlainText("Label", wechat);
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.showToast("复制成功");
                }
            });
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is not dismissed here; the close listener must do that. It must
                    // also be set, since it is called without a check.
                    closeListener.onClose();
                }
            });

            // Only one of the number block and the fallback text is visible: true shows the block
            // with the string, and false hides the block.
            if (hasWechat){
                this.layout.setVisibility(View.VISIBLE);
                noWechatView.setVisibility(View.GONE);
                wechatNumView.setText(wechat);
            }else {
                // The wechat text is not set in this branch, so the number view keeps whatever
                // text the layout gave it.
                this.layout.setVisibility(View.GONE);
                noWechatView.setVisibility(View.VISIBLE);
            }
            dialog.setContentView(layout);
            return dialog;
        }

    }
}
