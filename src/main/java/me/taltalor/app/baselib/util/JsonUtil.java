/*
 * Reads text assets and converts between JSON and objects, with one shared Gson instance created
 * when the class loads.
 */
package me.taltalor.app.baselib.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class JsonUtil {
    private static Gson gson;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }


    /**
     * readLine drops line breaks, so lines are joined with nothing between them: an asset holding
     * {"a": on one line and 1} on the next comes back as {"a":1}. On an IOException the text read
     * so far is returned, which is an empty string if the asset could not be opened.
     */
    public static String readAsset(Context ctx, String assetName) {
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = ctx.getAssets();
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(assetName), "utf-8"));
            String line = "";
            while (true) {
                line = bf.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    public static String toJson(Object value) {
        return gson != null ? gson.toJson(value) : null;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson != null ? gson.fromJson(json, clazz) : null;
    }
}
