// Stand-in for me.dt.easypermition (the maker's own permission library, served by no registry): a pending permission request.
package me.dt.easypermition.interf;

/** A request waiting on the user's answer to the rationale: go on asking, or give up. */
public interface PermissionRequest {

    void proceed();

    void cancel();
}
