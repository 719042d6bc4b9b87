// Stand-in for the runtime-permission helper's PermissionResult (PermissionManager-style library,
// not served), under this name as the callers use it: onPickImage = granted, onOpenAction =
// denied, onShowOptions = denied for good.
package imagepicker;

public interface MiPerfilCallbacks extends n8.c_2 {

    void onPickImage();

    void onOpenAction();

    void onShowOptions();

    @Override
    default void a() {
        onPickImage();
    }

    @Override
    default void b() {
        onOpenAction();
    }

    @Override
    default void c() {
        onShowOptions();
    }
}
