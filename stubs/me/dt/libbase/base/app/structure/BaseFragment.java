// Stand-in for me.dt.libbase (the maker's own base library, served by no registry): the base of the app's fragments.
package me.dt.libbase.base.app.structure;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/** Registers the fragment with EventBus from onCreate to onDestroy when {@link #applyEventBus()} says so. */
public abstract class BaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (applyEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected boolean applyEventBus() {
        return false;
    }
}
