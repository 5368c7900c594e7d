// Stand-in for me.dt.libbase.io.sp.SpUtils (the maker's own library, not served): typed reads
// of a named SharedPreferences file; the default value's type picks the getter.
package me.dt.libbase.io.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    public static Object get(Context context, String fileName, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getAll().containsKey(key) ? sp.getAll().get(key) : defaultObject;
    }
}
