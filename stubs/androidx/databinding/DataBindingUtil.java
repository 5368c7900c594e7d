// Stand-in for the androidx.databinding runtime's DataBindingUtil (not served): inflates a layout and
// hands its root to the mappers, which build the generated binding.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        ViewDataBinding existing = ViewDataBinding.getBinding(view);
        if (existing != null) {
            return (T) existing;
        }
        return (T) sMapper.getDataBinder(null, view, layoutId);
    }
}
