// Stand-in for the runtime-permission helper's PermissionResult (PermissionManager-style library,
// not served), under this name as the callers use it, with both of their method sets:
// onGranted / onDenied / onPermanentlyDenied and onFirstAction / onSecondAction / onThirdAction
// (granted, denied, denied for good). Implement one set; the other stays empty.
package base;

public interface MiPerfilCallbacks extends n8.c_2 {

    default void onGranted() {
    }

    default void onDenied() {
    }

    default void onPermanentlyDenied() {
    }

    default void onFirstAction() {
    }

    default void onSecondAction() {
    }

    default void onThirdAction() {
    }

    @Override
    default void a() {
        onGranted();
        onFirstAction();
    }

    @Override
    default void b() {
        onDenied();
        onSecondAction();
    }

    @Override
    default void c() {
        onPermanentlyDenied();
        onThirdAction();
    }
}
