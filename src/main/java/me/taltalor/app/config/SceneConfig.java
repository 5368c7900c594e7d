/*
 * Holds static scene configuration that is loaded once, when the class is first used. It provides
 * three integer id lists, a map of string switch flags, a lookup from a scene type number to a
 * readable name, and a per-id enable check. The static block fills the lists in the order of its
 * add calls. It also chooses one of two switch sets from TaltaLorApplication.isRelease, as read at
 * that moment. All fields are public, static and mutable, so any caller can change them after
 * loading.
 */
package me.taltalor.app.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.taltalor.app.TaltaLorApplication;

public class SceneConfig {
    public static List<Integer> primarySceneIds = new ArrayList<>();
    public static List<Integer> sceneTypeIds = new ArrayList<>();
    public static List<Integer> secondarySceneIds = new ArrayList<>();
    public static Map<String, Boolean> sceneSwitches = new HashMap<>();

    static {
        primarySceneIds.add(14);
        primarySceneIds.add(34);
        primarySceneIds.add(35);
        primarySceneIds.add(36);
        primarySceneIds.add(18);

        sceneTypeIds.add(13);
        sceneTypeIds.add(1);
        sceneTypeIds.add(3);

        sceneTypeIds.add(15);
        sceneTypeIds.add(24);
        sceneTypeIds.add(25);
        sceneTypeIds.add(26);

        sceneTypeIds.add(16);
        sceneTypeIds.add(27);
        sceneTypeIds.add(28);
        sceneTypeIds.add(29);

        sceneTypeIds.add(17);
        sceneTypeIds.add(31);
        sceneTypeIds.add(32);
        sceneTypeIds.add(33);

        sceneTypeIds.add(19);
        sceneTypeIds.add(21);
        sceneTypeIds.add(22);
        sceneTypeIds.add(23);

        secondarySceneIds.add(2);
        secondarySceneIds.add(4);
        secondarySceneIds.add(6);
        secondarySceneIds.add(20);
        secondarySceneIds.add(5);

        // isRelease is read once here, at class initialization, so a later change to it does not
        // alter the switches. Both branches set "110" and "327" to false, and the two differ only
        // in their third key, which is "118" for release and "130" otherwise.
        if (TaltaLorApplication.isRelease) {
            sceneSwitches.put("110", false);
            sceneSwitches.put("118", false);
            sceneSwitches.put("327", false);
        } else {

            sceneSwitches.put("110", false);
            sceneSwitches.put("130", false);
            sceneSwitches.put("327", false);
        }
    }

    /**
     * Maps a scene type number to a fixed name string. A number with no case falls to the default,
     * which appends the number with no space. For example, 3, which is in sceneTypeIds, returns
     * "other sceneType3".
     */
    public static String getSceneName(int sceneType) {
        String sceneName;
        switch (sceneType) {
            case 1:
                sceneName = "secret_admires";
                break;
            case 9:
                sceneName = "new_following";
                break;
            case 31:
                sceneName = "user_liked_me_but_not_follow";
                break;
            case 33:
                sceneName = "user_followering";
                break;
            case 13:
                sceneName = "profiler_viewer";
                break;
            case 11:
                sceneName = "who_unfollow_me";
                break;
            case 12:
                sceneName = "who_block_me";
                break;
            case 26:
                sceneName = "my_best_followers_most_like_comment";
                break;
            case 25:
                sceneName = "my_best_followers_most_comment";
                break;
            case 24:
                sceneName = "my_best_followers_most_like";
                break;
            case 20:
                sceneName = "delected_comments_likes";
                break;
            case 21:
                sceneName = "my_post_most_liked";
                break;
            case 22:
                sceneName = "my_post_most_commented";
                break;
            case 23:
                sceneName = "my_post_most_viewed";
                break;
            default:
                sceneName = "other sceneType" + sceneType;
                break;
        }
        return sceneName;
    }

    /**
     * Returns false for every argument, including null, since the parameter is not read.
     */
    public static boolean isSceneEnabled(String sceneId) {
        return false;
    }

}
