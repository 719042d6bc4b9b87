// Stand-in for the runtime-permission helper's PermissionResult (PermissionManager-style library,
// not served), under this name as the callers use it: granted, denied, and "rationale" = denied
// for good.
package app.permissions;

public interface PermissionListener extends n8.c_2 {

    void onPermissionGranted();

    void onPermissionDenied();

    void onPermissionRationale();

    @Override
    default void a() {
        onPermissionGranted();
    }

    @Override
    default void b() {
        onPermissionDenied();
    }

    @Override
    default void c() {
        onPermissionRationale();
    }
}
