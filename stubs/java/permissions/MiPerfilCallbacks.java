// Stand-in for the runtime-permission helper's PermissionResult (PermissionManager-style library,
// not served), under this name as the callers use it: granted, denied, blocked (denied for good).
package permissions;

public interface MiPerfilCallbacks extends n8.c_2 {

    void onGranted();

    void onDenied();

    void onBlocked();

    @Override
    default void a() {
        onGranted();
    }

    @Override
    default void b() {
        onDenied();
    }

    @Override
    default void c() {
        onBlocked();
    }
}
