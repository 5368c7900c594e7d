/*
 * Stores and reads single SharedPreferences values, choosing the type from the runtime class of
 * the value or default passed in. saveValue picks the matching put method, falls back to the
 * value's string form, and writes through EditorApplier. loadValue picks the matching get method,
 * using the default both to select the type and as the fallback result.
 */
package me.billing;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

public class PreferenceUtils {

    /**
     * Types other than String, Integer, Boolean, Float, Long and Set are stored as their toString
     * text. A null shared makes the call a no-op.
     */
    public static void saveValue(SharedPreferences shared, String key, Object defValue) {
        if (shared == null) {
            return;
        }
        SharedPreferences.Editor editor = shared.edit();
        if (defValue instanceof String) {
            editor.putString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            editor.putInt(key, ((Integer) defValue).intValue());
        } else if (defValue instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) defValue).booleanValue());
        } else if (defValue instanceof Float) {
            editor.putFloat(key, ((Float) defValue).floatValue());
        } else if (defValue instanceof Long) {
            editor.putLong(key, ((Long) defValue).longValue());
        } else if (defValue instanceof Set) {
            editor.putStringSet(key, (Set<String>) defValue);
        } else {
            editor.putString(key, defValue.toString());
        }
        EditorApplier.applyOrCommit(editor);
    }

    /**
     * The default decides which type is read, so a String default reads a string. A null shared
     * gives null rather than the default, and a null or unsupported default throws
     * IllegalArgumentException.
     */
    public static Object loadValue(SharedPreferences shared, String key, Object defValue) {
        if (shared == null) {
            return null;
        }

        Object t = null;

        if (defValue instanceof String) {
            t = shared.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            t = shared.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            t = shared.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            t = shared.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            t = shared.getLong(key, (Long) defValue);
        } else if (defValue instanceof Set) {
            t = shared.getStringSet(key, (Set<String>) defValue);
        } else {
            throw new IllegalArgumentException("SharedPreferences 不支持该类型 Object = " + (defValue != null ? defValue.getClass() : null));
        }
        return t;
    }

    /**
     * Looks up Editor.apply by reflection once, when the class loads, and uses it if present;
     * commit is the fallback when the lookup failed or the call threw.
     */
    private static class EditorApplier {
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        /**
         * apply writes to disk in the background while commit blocks until written; either way the
         * in-memory values update at once.
         */
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            boolean appliedOk = false;
            if (applyMethod != null) {
                try {
                    applyMethod.invoke(editor);
                    appliedOk = true;
                } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException unused) {
                }
            }

            if (!appliedOk) {
                editor.commit();
            }
        }
    }
}
