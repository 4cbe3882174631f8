// Stand-in for androidx.databinding.DataBindingUtil (data-binding runtime, not on Maven Central).
// As the generated merged mapper does, it asks the app's "<package>.DataBinderMapperImpl" and the
// mappers it depends on for the binding of a layout.
package androidx.databinding;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Deque;

public final class DataBindingUtil {
    private DataBindingUtil() {}

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Only the last child of the content view is bound in this stub. The library binds every
        // child the layout added, as an array, when there are several.
        View root = content.getChildAt(content.getChildCount() - 1);
        return (T) bind(activity, root, layoutId);
    }

    static ViewDataBinding bind(Context context, View root, int layoutId) {
        Deque<DataBinderMapper> mappers = new ArrayDeque<>();
        try {
            mappers.add((DataBinderMapper) Class.forName(context.getPackageName() + ".DataBinderMapperImpl")
                    .getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no data binder mapper for " + context.getPackageName(), e);
        }
        while (!mappers.isEmpty()) {
            DataBinderMapper mapper = mappers.poll();
            ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
            if (binding != null) return binding;
            mappers.addAll(mapper.collectDependencies());
        }
        return null;
    }
}
