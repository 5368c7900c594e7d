/*
 * Holds the body for configuring an uploaded item: top-level ids, upload id, folder, source type
 * and caption, plus three nested holders for device details, crop edits and source dimensions. All
 * fields start null or zero until set. CongifureUploadRequest fills only _csrftoken itself, so the
 * caller must set the rest before the request is built.
 */
package me.dt.insapi.request.api.postmedia.configure;

import java.util.List;

public class CongifureUploadPayLoad{
    private String _uid;
    private String _uuid;
    private String _csrftoken;
    /**
     * Identifies the upload being configured; nothing here checks that it is set, so a missing
     * value stays null in the payload.
     */
    private String upload_id;
    private String media_folder;
    private String source_type;
    private String caption;
    /**
     * The nested objects are stored as given and not copied, so later changes the caller makes to
     * them show up in this payload.
     */
    private Device device;
    private Edit edits;
    private Extra extra;

    public String get_csrftoken() {
        return _csrftoken;
    }

    public void set_csrftoken(String _csrftoken) {
        this._csrftoken = _csrftoken;
    }

    public String get_uid() {
        return _uid;
    }

    public void set_uid(String _uid) {
        this._uid = _uid;
    }

    public String get_uuid() {
        return _uuid;
    }

    public void set_uuid(String _uuid) {
        this._uuid = _uuid;
    }

    public String getMedia_folder() {
        return media_folder;
    }

    public void setMedia_folder(String media_folder) {
        this.media_folder = media_folder;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getUpload_id() {
        return upload_id;
    }

    public void setUpload_id(String upload_id) {
        this.upload_id = upload_id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Edit getEdits() {
        return edits;
    }

    public void setEdits(Edit edits) {
        this.edits = edits;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }




    /**
     * Source dimensions are ints, and unset values remain 0; e.g. setting only the width leaves
     * source_height at 0.
     */
    public static class Extra {
        private int source_width;
        private int source_height;

        public int getSource_width() {
            return source_width;
        }

        public void setSource_width(int source_width) {
            this.source_width = source_width;
        }

        public int getSource_height() {
            return source_height;
        }

        public void setSource_height(int source_height) {
            this.source_height = source_height;
        }
    }

    public static class Edit {
        /**
         * The list is kept by reference, not copied, so a caller who mutates it after
         * setCrop_original_size changes what this payload holds.
         */
        private List<Integer> crop_original_size;
        /**
         * Zoom is held as a String, while the other crop values are numeric lists.
         */
        private String crop_zoom;
        /**
         * Doubles rather than ints, so fractional centre positions can be stored.
         */
        private List<Double> crop_center;

        public List<Integer> getCrop_original_size() {
            return crop_original_size;
        }

        public void setCrop_original_size(List<Integer> crop_original_size) {
            this.crop_original_size = crop_original_size;
        }

        public String getCrop_zoom() {
            return crop_zoom;
        }

        public void setCrop_zoom(String crop_zoom) {
            this.crop_zoom = crop_zoom;
        }

        public List<Double> getCrop_center() {
            return crop_center;
        }

        public void setCrop_center(List<Double> crop_center) {
            this.crop_center = crop_center;
        }
    }

    /**
     * Device details are plain strings, so numeric versions must be converted by the caller.
     */
    public static class Device {
        private String manufacturer;
        private String model;
        private String android_version;
        /**
         * Kept separate from android_version; neither is derived from the other here.
         */
        private String android_release;

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getAndroid_version() {
            return android_version;
        }

        public void setAndroid_version(String android_version) {
            this.android_version = android_version;
        }

        public String getAndroid_release() {
            return android_release;
        }

        public void setAndroid_release(String android_release) {
            this.android_release = android_release;
        }
    }

}
