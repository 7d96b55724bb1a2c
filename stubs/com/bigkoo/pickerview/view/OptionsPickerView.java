// Replacement for Android-PickerView's OptionsPickerView (com.contrarywind:Android-PickerView, not served):
// a dialog listing the options by their toString(); choosing one reports its index as the first option.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> options = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> options) {
        this.options = options;
    }

    public void show() {
        String[] texts = new String[options.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(options.get(i));
        }
        // Always reports 0 for options two and three and a null view, unlike Android-PickerView's
        // wheels and confirm button.
        new AlertDialog.Builder(context)
                .setItems(texts, (d, which) -> listener.onOptionsSelect(which, 0, 0, null))
                .show();
    }

}
