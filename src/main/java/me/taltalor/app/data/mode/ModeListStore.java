/*
 * Static store for ten lists of UserBean, held in slots lettered A to J and shared by every caller
 * in the process. Each slot has a lettered getter and setter and at least one named getter, and
 * all of them read or write the same field. A list written through one name is therefore read back
 * through any other. The setters store the caller's list reference itself, so later changes to
 * that list show through the getters.
 */
package me.taltalor.app.data.mode;

import java.util.List;

import me.taltalor.app.module_database.greendao_ins_module.UserBean;

public class ModeListStore {
    /**
     * Every slot starts null, so a getter called before any setter for that slot returns null, not
     * an empty list.
     */
    private static List<UserBean> listA;
    private static List<UserBean> listB;
    private static List<UserBean> listC;
    private static List<UserBean> listD;
    private static List<UserBean> listE;
    private static List<UserBean> listF;
    private static List<UserBean> listG;
    private static List<UserBean> listH;
    private static List<UserBean> listI;
    private static List<UserBean> listJ;

    public static List<UserBean> getListH() {
        return listH;
    }

    public static void setListH(List<UserBean> listH) {
        // Passing null clears the slot, and the next getListH or getLikeMeNotFollowed call then
        // returns null.
        ModeListStore.listH = listH;
    }



    public static List<UserBean> getListG() {
        return listG;
    }

    public static void setListG(List<UserBean> listG) {
        // This and getListG are the only accessors of slot G; it has no named setter.
        ModeListStore.listG = listG;
    }



    public static List<UserBean> getListA() {
        return listA;
    }

    public static void setListA(List<UserBean> listA) {
        ModeListStore.listA = listA;
    }

    public static List<UserBean> getListB() {
        return listB;
    }

    public static void setListB(List<UserBean> listB) {
        ModeListStore.listB = listB;
    }

    public static List<UserBean> getListC() {
        return listC;
    }

    public static void setListC(List<UserBean> listC) {
        ModeListStore.listC = listC;
    }

    public static List<UserBean> getListD() {
        return listD;
    }

    public static void setListD(List<UserBean> listD) {
        ModeListStore.listD = listD;
    }

    public static List<UserBean> getListE() {
        return listE;
    }

    public static void setListE(List<UserBean> listE) {
        ModeListStore.listE = listE;
    }

    public static List<UserBean> getListF() {
        return listF;
    }

    public static void setListF(List<UserBean> listF) {
        ModeListStore.listF = listF;
    }

    public static List<UserBean> getListI() {
        return listI;
    }

    public static void setListI(List<UserBean> listI) {
        ModeListStore.listI = listI;
    }

    public static List<UserBean> getListJ() {
        return listJ;
    }

    public static void setListJ(List<UserBean> listJ) {
        ModeListStore.listJ = listJ;
    }

    // Named accessors of the lettered lists, as the analyses and the detail screens call them.

    /** List A: lost followers. */
    public static List<UserBean> getLostFollowers() {
        return listA;
    }

    /**
     * Writes the same field as setListA, replacing the list stored there; the previous list is not
     * merged.
     */
    public static void setLostFansList(List<UserBean> list) {
        listA = list;
    }

    /** List B: secret admirers: like or comment, don't follow. */
    public static List<UserBean> getSecretAdmirers() {
        return listB;
    }

    public static void setSecretlyLikeList(List<UserBean> list) {
        listB = list;
    }

    /** List C: users who blocked me. */
    public static List<UserBean> getBlockedUsers() {
        return listC;
    }

    public static void setBlockMeList(List<UserBean> list) {
        listC = list;
    }

    /** List D: users I follow who don't follow me back. */
    public static List<UserBean> getNotFollowingBack() {
        return listD;
    }

    /**
     * Both setNoFollowMeList and setNotFollowingBack write slot D, the same field as setListD, so
     * whichever is called last wins.
     */
    public static void setNoFollowMeList(List<UserBean> list) {
        listD = list;
    }

    public static void setNotFollowingBack(List<UserBean> list) {
        listD = list;
    }

    /** List E: followers I don't follow back. */
    public static List<UserBean> getNotFollowedByMe() {
        return listE;
    }

    public static void setMeNoFollowList(List<UserBean> list) {
        // Writes slot E, the field read by getNotFollowedByMe and getListE.
        listE = list;
    }

    /** List F: profile viewers. */
    public static List<UserBean> getProfileViewers() {
        return listF;
    }

    public static void setProfileList(List<UserBean> list) {
        listF = list;
    }

    /** List G: followers with no like or comment. */
    public static List<UserBean> getNoLikeComment() {
        // Slot G has no named setter, so fill it through setListG before calling this.
        return listG;
    }

    /** List H: likers who don't follow me. */
    public static List<UserBean> getLikeMeNotFollowed() {
        // Slot H has no named setter, so fill it through setListH before calling this.
        return listH;
    }

    /** List I: new followers. */
    public static List<UserBean> getNewFollowers() {
        return listI;
    }

    public static void setNewFollowers(List<UserBean> list) {
        // Writes slot I, the same field as setListI.
        listI = list;
    }

    /** List J: new followings. */
    public static List<UserBean> getNewFollowings() {
        return listJ;
    }

    public static void setNewFollowings(List<UserBean> list) {
        // Writes slot J, the same field as setListJ.
        listJ = list;
    }
}
