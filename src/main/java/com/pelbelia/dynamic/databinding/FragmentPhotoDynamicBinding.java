/*
 * View binding for fragment_photo_dynamic, exposing only its root.
 */
package com.pelbelia.dynamic.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_photo_dynamic (it names no views).
 */
public class FragmentPhotoDynamicBinding extends ViewDataBinding {

    /**
     * Zero means the base binding watches no observable fields.
     */
    public FragmentPhotoDynamicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
