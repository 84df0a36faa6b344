// Stand-in for androidx.fragment.app.DialogFragment.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * A fragment that shows a dialog.
 */
public class DialogFragment extends n_2 implements DialogInterface.OnCancelListener {

    public boolean showsDialog = true;

    /** The dialog shown, or null. */
    public Dialog shownDialog;

    /** A plain dialog on the host's context. */
    public Dialog onCreateDialog() {
        return new Dialog(host.context);
    }

    /** A plain dialog fragment does nothing when its dialog is cancelled. */
    @Override
    public void onCancel(final DialogInterface dialog) {
    }
}
