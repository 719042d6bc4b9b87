/*
 * Closes the dialog it is attached to: types 0 to 3 cancel it, and any other type dismisses it.
 */
package adapters;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

	public final int type;

	public DismissDialogListener(int type) {
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (type) {
			case 0:
				dialog.cancel();
				break;
			case 1:
				dialog.cancel();
				break;
			case 2:
				dialog.cancel();
				break;
			case 3:
				dialog.cancel();
				break;
			default:
				dialog.dismiss();
				break;
		}
	}
}
