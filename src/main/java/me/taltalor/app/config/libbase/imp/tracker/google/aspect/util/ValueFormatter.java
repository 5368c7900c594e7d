/*
 * Turns any value into readable text. Null becomes "null", and text is quoted with non-printing
 * code points escaped. Single bytes become two-digit upper-case hex, and primitive arrays use
 * Arrays.toString, except byte arrays, which are written in hex. Object arrays are written element
 * by element through format, with a set of the arrays currently open so that an array holding
 * itself does not recurse forever. Anything else falls back to toString.
 */
package me.taltalor.app.config.libbase.imp.tracker.google.aspect.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class ValueFormatter {

    /**
     * Example: the text a, tab, b becomes a quoted string with a backslash and t in place of the
     * tab.
     */
    public static String format(Object value) {
        if (value == null) {
            return "null";
        }

        // text
        if (value instanceof CharSequence) {
            return "\"" + escape(value.toString()) + "\"";
        }

        Class<?> type = value.getClass();

        // single byte
        if (Byte.class == type) {
            // Matched by exact class, so a boxed Byte of 10 gives 0x0A rather than 10.
            return formatByte((Byte) value);
        }

        // array
        if (type.isArray()) {
            Class<?> componentType = type.getComponentType();
            return formatArray(componentType, value);
        }

        return value.toString();
    }

    private static String escape(String s) {
        int length = s.length();
        StringBuilder builder = new StringBuilder(length);

        int codePoint;
        // The offset moves by Character.charCount, so a code point stored as two chars is read
        // once; a lone surrogate comes back from codePointAt as itself and has type SURROGATE.
        for (int offset = 0; offset < length; offset += Character.charCount(codePoint)) {
            codePoint = s.codePointAt(offset);

            int type = Character.getType(codePoint);
            // skip
            if (type == Character.CONTROL
                    || type == Character.FORMAT
                    || type == Character.PRIVATE_USE
                    || type == Character.SURROGATE
                    || type == Character.UNASSIGNED) {
                switch (codePoint) {
                    case '\b':
                        builder.append("\\b");
                        // The continue applies to the for loop, so the offset still advances and
                        // the plain append below is skipped.
                        continue;
                    case '\n':
                        builder.append("\\n");
                        continue;
                    case '\f':
                        builder.append("\\f");
                        continue;
                    case '\r':
                        builder.append("\\r");
                        continue;
                    case '\t':
                        builder.append("\\t");
                        continue;
                    // replace unicode
                    default:
                        builder.append("\\u");
                        builder.append(String.format("%04x", codePoint).toUpperCase(Locale.US));
                        continue;
                }
            }

            // Writes one char, or two for a code point above FFFF.
            builder.append(Character.toChars(codePoint));
        }

        return builder.toString();
    }

    private static String formatArray(Class<?> componentType, Object value) {
        // byte array
        if (byte.class == componentType) {
            return formatBytes((byte[]) value);
        }
        // short array
        if (short.class == componentType) {
            return Arrays.toString((short[]) value);
        }
        // char array
        if (char.class == componentType) {
            return Arrays.toString((char[]) value);
        }
        // int array
        if (int.class == componentType) {
            return Arrays.toString((int[]) value);
        }
        // long array
        if (long.class == componentType) {
            return Arrays.toString((long[]) value);
        }
        // float array
        if (float.class == componentType) {
            return Arrays.toString((float[]) value);
        }
        // double array
        if (double.class == componentType) {
            return Arrays.toString((double[]) value);
        }
        // boolean array
        if (boolean.class == componentType) {
            return Arrays.toString((boolean[]) value);
        }
        // Every primitive component type was handled above, so the cast holds for any remaining
        // array, including String[] and nested arrays.
        return formatObjectArray((Object[]) value);
    }

    private static String formatBytes(byte[] value) {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < value.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(formatByte(value[i]));
        }
        return builder.append(']').toString();
    }

    private static String formatByte(Byte value) {
        if (value == null) {
            return "null";
        } else {
            // format byte
            return "0x" + String.format("%02x", value).toUpperCase(Locale.US);
        }
    }

    private static String formatObjectArray(Object[] value) {
        StringBuilder builder = new StringBuilder();
        // Arrays do not override equals or hashCode, so this set compares by identity.
        appendArray(value, builder, new HashSet<Object[]>());
        return builder.toString();
    }

    private static void appendArray(Object[] array, StringBuilder builder, Set<Object[]> dejaArray) {
        if (array == null) {
            builder.append("null");
        } else {
            // The array is added before its elements and removed after them, so the set holds only
            // the chain of arrays now being written. The same array appearing twice as siblings is
            // printed in full both times; only an array reached again inside itself prints
            // "[...]".
            dejaArray.add(array);
            builder.append('[');
            for (int i = 0; i < array.length; i++) {
                if (i > 0) {
                    builder.append(", ");
                }
                Object e = array[i];

                // e == null
                if (e == null) {
                    builder.append("null");
                    continue;
                }

                Class<?> eClass = e.getClass();
                // Only elements whose component type is exactly Object recurse here. Other arrays,
                // such as String[] or int[], go through format, which starts a new set for object
                // arrays.
                if (eClass.isArray() && eClass.getComponentType() == Object.class) {
                    // e is an array of objects, recurse
                    Object[] x = (Object[]) e;

                    if (dejaArray.contains(x)) {
                        builder.append("[...]");
                    } else {
                        appendArray(x, builder, dejaArray);
                    }
                } else {
                    // e is a non-array object, append string equivalent
                    builder.append(format(e));
                }
            }
            builder.append(']');
            dejaArray.remove(array);
        }
    }
}
