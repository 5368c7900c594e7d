// Stand-in for the joybar lifecycle-listener library (served by no registry): an activity's lifecycle, handed to a listener.
package com.lifecycle.joybar.lifecyclelistener.interfaces;

public interface LifecycleListener {

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
