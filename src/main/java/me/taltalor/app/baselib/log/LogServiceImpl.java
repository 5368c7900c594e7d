package me.taltalor.app.baselib.log;

import me.dt.libbase.config.instance.log.ILogService;

/**
 * The app's log as the base library sees it: lines go to Logger.
 */
public class LogServiceImpl implements ILogService {

    private static final LogServiceImpl INSTANCE = new LogServiceImpl();

    public static LogServiceImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void log(String tag, String msg) {
        Logger.log(tag, msg);
    }
}
