/*
 * Shows one post: it inflates fragment_normal_dynamic and, when the base class initialises views,
 * reads the DynamicBean parcelled under the "dynamic" argument before calling setupViews.
 */
package com.pelbelia.dynamic.ui.fragment;

import android.os.Bundle;

import com.yiling.core.ui.BaseFragment;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.databinding.FragmentNormalDynamicBinding;

public class NormalDynamicFragment extends BaseFragment<FragmentNormalDynamicBinding> {

    private DynamicBean dynamicBean;

    private void loadArguments() {
        final Bundle arguments = getArguments();
        // Requires an arguments Bundle; a missing "dynamic" entry leaves dynamicBean null.
        dynamicBean = arguments.getParcelable("dynamic");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_normal_dynamic;
    }

    @Override
    protected void initViews() {
        loadArguments();
        setupViews();
    }

    private void setupViews() {

    }
}
