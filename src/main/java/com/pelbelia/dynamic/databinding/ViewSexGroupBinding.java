/*
 * Binds the small sex and age group: the icon, the age text and the group view itself, so callers
 * can restyle its background.
 */
package com.pelbelia.dynamic.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelbelia.dynamic.R;

/**
 * Binding of view_sex_group: the sex icon and age on their background (the root, container).
 */
public class ViewSexGroupBinding extends ViewDataBinding {
    public final View container;
    public final ImageView ivSex;
    public final TextView tvAge;

    public ViewSexGroupBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The root itself serves as the container, so no lookup is needed.
        container = root;
        ivSex = root.findViewById(R.id.iv_sex);
        tvAge = root.findViewById(R.id.tv_age);
    }
}
