// Stand-in for the runtime-permission helper's PermissionResult (PermissionManager-style library,
// not served), under this name as the callers use it, with both of their method sets:
// onCameraRequested / onGalleryRequested / onPhotoRequested and onAccept / onReject / onClose
// (granted, denied, denied for good). Implement one set; the other stays empty.
package dialogs;

public interface MiPerfilCallbacks extends n8.c_2 {

    default void onCameraRequested() {
    }

    default void onGalleryRequested() {
    }

    default void onPhotoRequested() {
    }

    default void onAccept() {
    }

    default void onReject() {
    }

    default void onClose() {
    }

    @Override
    default void a() {
        onCameraRequested();
        onAccept();
    }

    @Override
    default void b() {
        onGalleryRequested();
        onReject();
    }

    @Override
    default void c() {
        onPhotoRequested();
        onClose();
    }
}
