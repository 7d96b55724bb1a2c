/*
 * Maps layouts and binding ids for data binding in this module, which lists no layouts of its own.
 * LAYOUT_IDS and the tag map are empty, so both getDataBinder overloads return null and
 * getLayoutId returns 0 for every tag. Binding ids resolve to names through BrLookup.
 * collectDependencies hands the framework seven other modules' mappers, where layouts can actually
 * be bound.
 */
package com.pelbelia.main;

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
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The empty LAYOUT_IDS returns 0 for every id, so this check never throws.
    if (LAYOUT_IDS.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The array form checks only the first view's tag, and only for a non-empty array.
    if (views != null && views.length != 0 && LAYOUT_IDS.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    int defaultId = 0;
    if (tag == null) {
      return 0;
    }
    Integer layoutId = LayoutLookup.IDS_BY_TAG.get(tag);
    return layoutId != null ? layoutId.intValue() : defaultId;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Only ids 0 and 1 have names; any other id gives null.
    return BrLookup.NAMES.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call, with capacity for exactly the seven mappers added below.
    ArrayList<DataBinderMapper> list = new ArrayList<>(7);
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    list.add(new com.example.video.DataBinderMapperImpl());
    list.add(new com.iceteck.silicompressorr.DataBinderMapperImpl());
    list.add(new com.pelbelia.dynamic.DataBinderMapperImpl());
    list.add(new com.pelbelia.im.DataBinderMapperImpl());
    list.add(new com.pelbelia.live.DataBinderMapperImpl());
    list.add(new com.pelbelia.masklive.DataBinderMapperImpl());
    return list;
  }

  private static class LayoutLookup {
    static final HashMap<String, Integer> IDS_BY_TAG = new HashMap<>(0);
  }

  private static class BrLookup {
    static final SparseArray<String> NAMES = new SparseArray<>(3);

    static {
      NAMES.put(0, "_all");
      NAMES.put(1, "presenter");
    }
  }
}
