/*
 * Reacts to the storage-permission rationale dialog of Gallery75273: only the positive button asks
 * again for external write access, while the negative button and any other choice do nothing.
 */
package vega.modifiyeli.subaru.fikirleri;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Rationale dialog listener: the positive button requests the storage permission again.
 */
final class Gallery75273RationaleListener implements DialogInterface.OnClickListener {
	Gallery75273RationaleListener(Gallery75273 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// Reuses the activity's own request code so that its permission result callback
			// recognises this request.
			ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					activity.permissionRequestCode);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		default:
			break;
		}
	}

	final Gallery75273 activity;
}
