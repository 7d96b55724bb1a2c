// Replacement for Android-PickerView's OptionsPickerBuilder (com.contrarywind:Android-PickerView, not served):
// builds an OptionsPickerView that reports the chosen option to the listener.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The spacing between the rows; the platform list keeps its own. */
    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        // The multiplier is dropped here, where Android-PickerView keeps it and spaces its wheel
        // rows by it.
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener);
    }
}
