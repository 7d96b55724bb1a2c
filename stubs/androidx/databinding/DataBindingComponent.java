// Replacement for the data binding runtime (androidx.databinding:databinding-runtime, not served):
// only the members the app calls.
package androidx.databinding;

/** Binding adapters given to bindings; the app defines none. */
public interface DataBindingComponent {
}
