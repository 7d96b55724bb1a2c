// Replacement for the data binding runtime (androidx.databinding:databinding-runtime, not served):
// only the members the app calls.
package androidx.databinding;

import android.view.View;

/** A layout's views, bound by a generated binding class. */
public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        // Keeps only the root. The library's ViewDataBinding also uses the component and local
        // field count.
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
