/*
 * Answers the data binding runtime's lookups for this module: the layout id of one of the four
 * post fragments yields that fragment's generated binding over the given view, and any other
 * layout id, tag or BR id is unknown here.
 */
package com.pelbelia.dynamic;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelbelia.dynamic.databinding.FragmentNormalDynamicBinding;
import com.pelbelia.dynamic.databinding.FragmentPhotoDynamicBinding;
import com.pelbelia.dynamic.databinding.FragmentVideoDynamicBinding;
import com.pelbelia.dynamic.databinding.FragmentVoiceDynamicBinding;

/**
 * The dynamic module's binding table: its four post fragment layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.fragment_normal_dynamic) {
            return new FragmentNormalDynamicBinding(component, view);
        } else if (layoutId == R.layout.fragment_photo_dynamic) {
            return new FragmentPhotoDynamicBinding(component, view);
        } else if (layoutId == R.layout.fragment_video_dynamic) {
            return new FragmentVideoDynamicBinding(component, view);
        } else if (layoutId == R.layout.fragment_voice_dynamic) {
            return new FragmentVoiceDynamicBinding(component, view);
        }
        // Null for any layout id not listed above.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty view array gives null; otherwise only the first view is bound.
        return views == null || views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // No tag lookup: every tag maps to 0, meaning no layout.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only id 0, data binding's _all, has a name here; every other id gives null.
        return id == 0 ? "_all" : null;
    }
}
