/*
 * Stand-in for the Android Support Library's AlertDialog, which no registry reached here serves.
 * Its builder hands on to the framework's.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
	public static class Builder {
		private final android.app.AlertDialog.Builder builder;

		public Builder(Context context) {
			builder = new android.app.AlertDialog.Builder(context);
		}

		/** Sets the message. */
		public Builder setMessage(CharSequence message) {
			builder.setMessage(message);
			return this;
		}

		/** Sets the positive button's text and listener. */
		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(textId, listener);
			return this;
		}

		/** Sets the negative button's text and listener. */
		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(textId, listener);
			return this;
		}

		/** Creates the dialog. */
		public android.app.AlertDialog create() {
			return builder.create();
		}
	}
}
