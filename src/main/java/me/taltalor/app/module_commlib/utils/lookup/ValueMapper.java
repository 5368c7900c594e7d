/*
 * Maps a key to the value at the same index in LookupData's parallel arrays, building the lists
 * lazily on first lookup.
 */
package me.taltalor.app.module_commlib.utils.lookup;

import java.util.Arrays;
import java.util.List;

public class ValueMapper {

    public static List<String> values;
    public static List<String> labels;
    private static List<String> keyList;
    public static int[] intValues = new int[0];
    public static String[] keyNames = new String[0];

    public static void initLists() {
        values = Arrays.asList(LookupData.values);
        keyList = Arrays.asList(LookupData.keys);
    }

    public ValueMapper() {
    }

    public static String mapValue(String key) {
        if (keyList == null) initLists();
        int n = keyList.indexOf(key);
        // A key that is missing or null, or an index beyond the values list, yields "1".
        if (n > -1 && values.size() > n)
            return values.get(n);
        return "1";
    }
}
