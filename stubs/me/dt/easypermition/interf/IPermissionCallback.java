// Stand-in for me.dt.easypermition (the maker's own permission library, served by no registry): what a screen hears back.
package me.dt.easypermition.interf;

/** Outcomes of a permission request that did not grant everything. */
public interface IPermissionCallback {

    void permissionDenied(int requestCode, String[] permissions);

    void permissionDeniedAndNeverAsk(int requestCode, String[] permissions);

    void showRationale(int requestCode, String[] permissions, PermissionRequest request);
}
