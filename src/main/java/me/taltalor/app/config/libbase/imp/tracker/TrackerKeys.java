/*
 * Defines the parameter-name strings placed into tracked events' bundles. Several constants share
 * one string, so code using either name writes the same parameter.
 */
package me.taltalor.app.config.libbase.imp.tracker;

/**
 * Parameter keys of tracked events. Names that mean the same thing carry the same key, and
 * BundleKeys, TrackerConstants and TrackerParams read these constants.
 */
public class TrackerKeys {

    public static final String AD_TYPE = "ad_type";
    /**
     * CATEGORY, SCENE and SCENE_NAME all hold "scene". A bundle that sets two of them keeps only
     * the value put last.
     */
    public static final String CATEGORY = "scene";
    public static final String CLICK_VIEW_TAG = "click_view_tag";
    public static final String ENTER_TAG = "enter_tag";
    public static final String ERROR_INFO = "error_info";
    public static final String ERROR_MESSAGE = "error_message";
    public static final String ERROR_REASON = "error_reason";
    /**
     * KEY_ERROR equals ERROR_INFO, and KEY_MESSAGE equals ERROR_MESSAGE.
     */
    public static final String KEY_ERROR = "error_info";
    public static final String KEY_MESSAGE = "error_message";
    /**
     * KEY_PAGE_TITLE, LIST_TITLE, PAGE_TITLE and TITLE all map to "page_title".
     */
    public static final String KEY_PAGE_TITLE = "page_title";
    public static final String LIST_TITLE = "page_title";
    public static final String PAGE = "page";
    public static final String PAGE_TITLE = "page_title";
    public static final String PRICE = "price";
    public static final String PRODUCT_ID = "product_id";
    public static final String REASON = "reason";
    public static final String SCENE = "scene";
    public static final String SCENE_NAME = "scene";
    public static final String SECTION = "section";
    public static final String SHARE_RESULT = "share_result";
    public static final String SKU = "sku";
    public static final String SOURCE = "source";
    public static final String TAG = "tag";
    public static final String TEXT = "text";
    public static final String TITLE = "page_title";
}
