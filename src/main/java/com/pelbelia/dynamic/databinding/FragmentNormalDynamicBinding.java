/*
 * View binding for fragment_normal_dynamic, exposing only its root.
 */
package com.pelbelia.dynamic.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_normal_dynamic (it names no views).
 */
public class FragmentNormalDynamicBinding extends ViewDataBinding {

    /**
     * Zero means the base binding watches no observable fields.
     */
    public FragmentNormalDynamicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
