// Stand-in for me.dt.libbase.json.GsonUtil (the maker's own library, not served): JSON to and from beans with Gson.
package me.dt.libbase.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String parseBeanToStr(Object bean) {
        return GSON.toJson(bean);
    }

    public static <T> T parseJsonStrToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /** Parses a JSON array into a list of clazz; an empty or null string gives an empty list. */
    public static <T> List<T> getObjectList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return list;
        }
        for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }
}
