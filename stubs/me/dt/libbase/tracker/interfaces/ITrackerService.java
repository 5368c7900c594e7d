// Stand-in for me.dt.libbase (the maker's own base library, served by no registry): the event tracker the library is handed.
package me.dt.libbase.tracker.interfaces;

import android.app.Application;

/** A tracker of named events with optional parameters. */
public interface ITrackerService {

    void create(Application application);

    void sentEvent(String event);

    void sentEvent(String event, BundleCreator.Builder builder);
}
