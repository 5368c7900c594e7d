// Stand-in for me.dt.libbase (the maker's own base library, served by no registry): the settings the app hands to the library.
package me.dt.libbase.config.interfaces;

import me.dt.libbase.config.instance.log.ILogService;
import me.dt.libbase.tracker.interfaces.ITrackerService;
import me.dt.libok.configdata.OKConfigData;

/** The app's answers to the library: logging, tracker and the HTTP settings of its own server. */
public interface ILibConfigService {

    boolean isEnableLog();

    boolean isOpenStrictMode();

    boolean isInitLeakCanary();

    ILogService getLogService();

    ITrackerService getITrackerService();

    OKConfigData getOkConfigData();
}
