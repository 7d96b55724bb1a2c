// Replacement for the data binding runtime (androidx.databinding:databinding-runtime, not served):
// only the members the app calls.
package androidx.databinding;

import android.view.View;

import java.util.List;

/** A module's table from layouts to their binding classes, with the modules it depends on. */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    public List<DataBinderMapper> collectDependencies() {
        return java.util.Collections.emptyList();
    }
}
