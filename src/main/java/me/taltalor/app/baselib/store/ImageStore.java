package me.taltalor.app.baselib.store;

import java.util.ArrayList;
import java.util.List;

/**
 * The image files the user has picked to attach (paths). Nothing in the app picks images yet, so
 * the selection stays empty.
 */
public class ImageStore {

    private static final List<String> selectedImages = new ArrayList<>();

    public static Iterable<String> getSelectedImages() {
        return selectedImages;
    }
}
