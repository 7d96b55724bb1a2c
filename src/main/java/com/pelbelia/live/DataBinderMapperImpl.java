/*
 * Maps layout names and binding-resource ids to data binding objects for this module, and lists
 * three other mappers through collectDependencies. The tables here are empty apart from one name
 * entry. As a result, getLayoutId returns 0 for every name and both getDataBinder overloads return
 * null after their tag check.
 */
package com.pelbelia.live;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * This is empty, so get(layout) returns the SparseIntArray default of 0 for every layout, and
     * neither tag check below ever throws.
     */
    private static final SparseIntArray tagCounts;

    static {
        tagCounts = new SparseIntArray(0);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layout) {
        // The check throws only when a layout has a positive tag count and the root view carries
        // no tag.
        if (tagCounts.get(layout) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layout) {
        // A null or empty array returns null before views[0] is read, which avoids an index error.
        if (views == null || views.length == 0) {
            return null;
        }
        if (tagCounts.get(layout) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String layout) {
        if (layout == null) {
            return 0;
        }
        // The map is empty, so the lookup yields null and the method falls through to 0.
        Integer id = LayoutIds.ids.get(layout);
        if (id != null) {
            return id;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only id 0 maps to "_all"; any other id returns null from SparseArray.get.
        return BrIds.names.get(id);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 3 matches the three mappers added below, and every call builds new
        // instances.
        ArrayList<DataBinderMapper> dep = new ArrayList<>(3);
        dep.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        dep.add(new com.iceteck.silicompressorr.DataBinderMapperImpl());
        dep.add(new com.pelbelia.im.DataBinderMapperImpl());
        return dep;
    }

    private static class LayoutIds {

        static final HashMap<String, Integer> ids = new HashMap<>(0);
    }

    private static class BrIds {

        static final SparseArray<String> names = new SparseArray<>(2);

        static {
            names.put(0, "_all");
        }
    }
}
