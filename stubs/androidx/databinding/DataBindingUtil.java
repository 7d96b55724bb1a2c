// Replacement for the data binding runtime (androidx.databinding:databinding-runtime, not served):
// only the members the app calls.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates a layout and binds it through the mappers: the app's (class DataBinderMapperImpl in the
 * app's package) and every mapper it depends on.
 */
public class DataBindingUtil {
    private static List<DataBinderMapper> mappers;

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(view, layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(View view, int layoutId) {
        for (DataBinderMapper mapper : mappers(view)) {
            ViewDataBinding binding = mapper.getDataBinder(null, view, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        // Throws here, where the library's DataBindingUtil.inflate returns null for a layout that
        // no mapper binds.
        throw new IllegalArgumentException("no binding for layout " + layoutId);
    }

    private static synchronized List<DataBinderMapper> mappers(View view) {
        if (mappers == null) {
            mappers = new ArrayList<>();
            try {
                String app = view.getContext().getApplicationContext().getPackageName();
                // The app mapper is found by reflection from the application's package name. It is
                // built once per process, and its dependencies are added without repeats.
                add((DataBinderMapper) Class.forName(app + ".DataBinderMapperImpl").getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return mappers;
    }

    private static void add(DataBinderMapper mapper) {
        for (DataBinderMapper m : mappers) {
            if (m.getClass() == mapper.getClass()) {
                return;
            }
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(dependency);
        }
    }
}
