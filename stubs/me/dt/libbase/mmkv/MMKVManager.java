// Stand-in for me.dt.libbase.mmkv.MMKVManager (the maker's own library, not served): key-value settings
// over MMKV. The group overloads keep a key inside a named MMKV instance.
package me.dt.libbase.mmkv;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

public class MMKVManager {

    private static final MMKVManager INSTANCE = new MMKVManager();

    public static MMKVManager getInstance() {
        return INSTANCE;
    }

    private MMKV kv() {
        return MMKV.defaultMMKV();
    }

    public void put(String key, String value) {
        kv().encode(key, value);
    }

    public void put(String key, boolean value) {
        kv().encode(key, value);
    }

    public void put(String key, int value) {
        kv().encode(key, value);
    }

    public void put(String key, long value) {
        kv().encode(key, value);
    }

    public void put(String group, String key, boolean value) {
        MMKV.mmkvWithID(group).encode(key, value);
    }

    public void put(String group, String key, int value) {
        MMKV.mmkvWithID(group).encode(key, value);
    }

    public String getString(String key, String defaultValue) {
        return kv().decodeString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return kv().decodeBool(key, defaultValue);
    }

    public boolean getBoolean(String group, String key, boolean defaultValue) {
        return MMKV.mmkvWithID(group).decodeBool(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return kv().decodeInt(key, defaultValue);
    }

    public int getInt(String group, String key, int defaultValue) {
        return MMKV.mmkvWithID(group).decodeInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return kv().decodeLong(key, defaultValue);
    }

    /** Stores an object: a String as it is, anything else as its JSON. */
    public void saveObj(String key, Object value) {
        kv().encode(key, value instanceof String ? (String) value : new Gson().toJson(value));
    }
}
