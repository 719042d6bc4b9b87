/*
 * This handles the positive button of a permission-explanation dialog, choosing what to do by kind
 * and acting on the screen held in target. For kind 0, kind 2 and any other value, it cancels the
 * dialog and asks that screen to request the camera permission plus a media or storage permission,
 * passing a listener built on the same screen. Kind 1 only reloads the visit form's previous
 * photos and dismisses the dialog. Callers must pair each kind with a target of the matching type,
 * because target is cast without any check.
 */
package app.callbacks;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

import com.ralvotra.ClientesSingle;
import com.ralvotra.FormularioVisita;
import com.ralvotra.MiPerfilFragment;
import com.ralvotra.RegistroActivityFragment;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener
{
    public final Object target;
    public final int kind;

    public PermissionDialogClickListener(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (kind) {
            case 0: {
                ClientesSingle activity = (ClientesSingle) target;
                dialog.cancel();

                // From Android 13 (TIRAMISU), images are requested with READ_MEDIA_IMAGES instead
                // of READ_EXTERNAL_STORAGE. The two branches also pass different result listeners.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    activity.checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES},
                        new ClientesSingleCallbacks(activity));
                }else{
                    activity.checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                        new SingleActionListener(activity));
                }
                break;
            }
            case 1: {
                // Kind 1 never reads target; it calls a static method on FormularioVisita.
                FormularioVisita.loadPreviousPhotos();
                dialog.dismiss();
                break;
            }
            case 2: {
                MiPerfilFragment fragment = (MiPerfilFragment) target;
                dialog.cancel();
                // On versions older than Android 13, the profile screen asks for
                // WRITE_EXTERNAL_STORAGE, whereas kind 0 and the default kind ask for
                // READ_EXTERNAL_STORAGE.
                fragment.checkPermissions(new String[]{Manifest.permission.CAMERA, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new MiPerfilListener(fragment));
                break;
            }
            default: {
                RegistroActivityFragment fragment = (RegistroActivityFragment) target;
                dialog.cancel();
                fragment.checkPermissions(new String[]{Manifest.permission.CAMERA, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE},
                        new RegistroActionListener(fragment));
                break;
            }
        }
    }

}
