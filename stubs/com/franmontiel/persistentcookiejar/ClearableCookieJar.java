// Stand-in for PersistentCookieJar (com.franmontiel, served by no registry here): an okhttp3 cookie
// jar that can be emptied.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
    /** Drops every cookie, in memory and persisted. */
    void clear();
}
