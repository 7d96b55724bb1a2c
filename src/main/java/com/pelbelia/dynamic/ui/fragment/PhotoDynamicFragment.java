/*
 * Shows one photo post: it inflates fragment_photo_dynamic and, when views are initialised, reads
 * the DynamicBean parcelled under the "dynamic" argument before calling setupViews.
 */
package com.pelbelia.dynamic.ui.fragment;

import android.os.Bundle;

import com.yiling.core.ui.BaseFragment;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.databinding.FragmentPhotoDynamicBinding;

public class PhotoDynamicFragment extends BaseFragment<FragmentPhotoDynamicBinding> {
    private DynamicBean dynamicBean;

    private void loadArguments() {
        final Bundle arguments = getArguments();
        // Requires an arguments Bundle; a missing "dynamic" entry leaves dynamicBean null.
        dynamicBean = arguments.getParcelable("dynamic");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_dynamic;
    }

    @Override
    protected void initViews() {
        loadArguments();
        setupViews();
    }

    private void setupViews() {

    }
}
