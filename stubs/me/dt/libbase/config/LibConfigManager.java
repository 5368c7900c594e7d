// Stand-in for me.dt.libbase (the maker's own base library, served by no registry): holds the app and its settings for the library's parts.
package me.dt.libbase.config;

import android.app.Application;
import android.os.StrictMode;
import android.util.Log;

import me.dt.libbase.config.interfaces.ILibConfigService;

/** Keeps the settings the app handed in; RetrofitClient and the log read them. */
public class LibConfigManager {

    private static final LibConfigManager INSTANCE = new LibConfigManager();

    private Application application;
    private ILibConfigService service;

    public static LibConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, ILibConfigService service) {
        this.application = application;
        this.service = service;
        if (service.isOpenStrictMode()) {
            StrictMode.enableDefaults();
        }
    }

    public Application getApplication() {
        return application;
    }

    public ILibConfigService getLibConfigService() {
        if (service == null) {
            throw new IllegalStateException("LibConfigManager.init was not called");
        }
        return service;
    }

    /** Writes a line through the app's log service, or the platform log before init. */
    public void log(String tag, String msg) {
        if (service != null && service.isEnableLog() && service.getLogService() != null) {
            service.getLogService().log(tag, msg);
        } else if (service == null) {
            Log.d(tag, msg);
        }
    }
}
