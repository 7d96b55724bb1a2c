/*
 * Plain dialog holding one text field and an add button, which hands the trimmed text to a
 * registered listener. Views are bound in onCreate, so setHostText only works once the dialog has
 * been created.
 */
package com.pelbelia.live.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.live.R;

public class AddHostDialog extends Dialog {

    private TextView tvAdd;
    private EditText etContent;
    private OnAddHostListener listener;

    public AddHostDialog(@NonNull Context context) {
        super(context);
    }

    public AddHostDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_host);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        bindViews();
    }

    private void bindViews() {
        tvAdd = (TextView) findViewById(R.id.tv_add);
        etContent = (EditText) findViewById(R.id.et_content);

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is only read and forwarded when a listener is set and
                // ClickUtils.isFastClick() returns true; otherwise the tap does nothing.
                // Surrounding whitespace is trimmed, so "  abc  " arrives as "abc".
                if(listener!=null && ClickUtils.isFastClick()){
                    String inputUrl = etContent.getText().toString().trim();
                    listener.onAddHost(inputUrl);
                }
            }
        });
    }

    /**
     * etContent is assigned in bindViews during onCreate, so calling this before the dialog is
     * created throws a NullPointerException.
     */
    public void setHostText(String url){
        etContent.setText(url);
    }

    public void setOnAddHostListener(OnAddHostListener listener){
        this.listener = listener;
    }


    public interface OnAddHostListener{
        void onAddHost(String url);
    }
}
