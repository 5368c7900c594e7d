/*
 * Persists two values through MMKVManager: a first-use flag and the list of saved link hashes,
 * with the list stored as one Gson JSON string.
 */
package me.taltalor.repost;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.dt.libbase.json.GsonUtil;
import me.dt.libbase.mmkv.MMKVManager;

public class RepostPreferences {

    private static final String KEY_REPOST_FIRST_USE = "repost_first_use";

    private static final String KEY_ALL_URL_MD5 = "all_url_md5";


    public static boolean isFirstUse() {
        // Defaults to true, so a fresh install counts as first use until setFirstUse(false) is
        // called.
        return MMKVManager.getInstance().getBoolean(KEY_REPOST_FIRST_USE, true);
    }

    public static void setFirstUse(boolean isFirstUse) {
        MMKVManager.getInstance().put(KEY_REPOST_FIRST_USE, isFirstUse);
    }



    public static void saveUrlList(List<String> urls){
        String listStr = GsonUtil.parseBeanToStr(urls);
        MMKVManager.getInstance().put(KEY_ALL_URL_MD5, listStr);
    }

    public static List<String> getUrlList(){
        // A missing key yields an empty string, which gives a new empty list rather than null.
        String listStr = MMKVManager.getInstance().getString(KEY_ALL_URL_MD5,"");
        if(!TextUtils.isEmpty(listStr)){
            List<String> result = GsonUtil.getObjectList(listStr,String.class);
            return result;
        }
        return new ArrayList<>(0);
    }
}
