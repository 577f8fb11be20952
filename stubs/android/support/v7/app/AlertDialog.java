// Stand-in for the Android support library's AlertDialog (com.android.support:appcompat-v7),
// which no registry here serves: the framework's AlertDialog, built by the members the app calls.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        Context mContext;
        CharSequence mMessage, mPositiveText, mNeutralText;
        DialogInterface.OnClickListener mPositiveListener, mNeutralListener;
        boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNeutralText = text;
            mNeutralListener = listener;
            return this;
        }

        /**
         * Only the message, the cancelable flag and the positive and neutral buttons reach the
         * dialog here, while the library's Builder also applies a title, icon, list items and its
         * other settings.
         */
        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(mContext);
            dialog.setMessage(mMessage);
            dialog.setCancelable(mCancelable);
            if (mPositiveText != null)
                dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            if (mNeutralText != null)
                dialog.setButton(BUTTON_NEUTRAL, mNeutralText, mNeutralListener);
            return dialog;
        }
    }
}
