// Stand-in for me.dt.libbase (the maker's own base library, served by no registry): the app's log, handed to the library.
package me.dt.libbase.config.instance.log;

/** Where the library writes its log lines. */
public interface ILogService {

    void log(String tag, String msg);
}
