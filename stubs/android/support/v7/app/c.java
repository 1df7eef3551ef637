/*
 * Stand-in for the support library's AlertDialog as the screens call it, under its shrunk names
 * (c, with its builder c.a), which no registry serves. It is built on android.app.AlertDialog.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class c extends android.app.AlertDialog {

	c(Context context) {
		super(context);
	}

	/** The dialog's builder. */
	public static class a {
		private final Context context;
		private CharSequence message;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public a(Context context) {
			this.context = context;
		}

		/** Sets the message. */
		public a b(CharSequence message) {
			this.message = message;
			return this;
		}

		/** Sets the positive (OK) button's listener. */
		public a a(DialogInterface.OnClickListener listener) {
			positiveListener = listener;
			return this;
		}

		/** Sets the negative (Cancel) button's listener. */
		public a b(DialogInterface.OnClickListener listener) {
			negativeListener = listener;
			return this;
		}

		/** Creates the dialog. */
		public c a() {
			c dialog = new c(context);
			dialog.setMessage(message);
			dialog.setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), positiveListener);
			dialog.setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), negativeListener);
			return dialog;
		}
	}
}
