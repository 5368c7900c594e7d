/*
 * Gives baselib code the app module's layout, view id and drawable constants, grouped in nested
 * classes by resource kind, so baselib can reach them through these names instead of reading the
 * app's R class itself.
 */
package me.taltalor.app.baselib;

import me.taltalor.app.taltalor.R;

/**
 * The app resources that baselib's dialogs and image loader use, by kind.
 */
public class BaseResources {

    public static class LayoutRes {
        public static final int dialog_view_loading = R.layout.dialog_view_loading;
        public static final int dialog_view_notice_dialog = R.layout.dialog_view_notice_dialog;
    }

    /**
     * Each constant holds the same value as the R field it names, so either can be passed where a
     * resource id is expected.
     */
    public static class IdRes {
        public static final int notice_dialog_tv_yes = R.id.notice_dialog_tv_yes;
        public static final int notice_dialog_tv_no = R.id.notice_dialog_tv_no;
        public static final int notice_dialog_tv_content = R.id.notice_dialog_tv_content;
        public static final int notice_dialog_tv_title = R.id.notice_dialog_tv_title;
    }

    public static class DrawableRes {
        public static final int image_round_bg = R.drawable.image_round_bg;
    }
}
