/*
 * Carries the positive and negative click listeners for a dialog; both are null until set.
 * isCancelable always returns false, because nothing in the class assigns the flag after its
 * initializer.
 */
package app.http;

import android.content.DialogInterface;

public class DialogListeners {
    private boolean cancelable = false;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public boolean isCancelable() {
        return cancelable;
    }

    public DialogInterface.OnClickListener getPositiveListener() {
        return positiveListener;
    }

    public void setPositiveListener(DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public DialogInterface.OnClickListener getNegativeListener() {
        return negativeListener;
    }

    public void setNegativeListener(DialogInterface.OnClickListener listener) {
        this.negativeListener = listener;
    }
}
