// Stand-in for androidx.fragment.app.DialogFragment, under the obfuscated name i_2 the first
// commit uses.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * A fragment that shows a dialog.
 */
public class i_2 extends n_2 implements DialogInterface.OnCancelListener {

    /** showsDialog. */
    public boolean W = true;

    /** The dialog shown, or null. */
    public Dialog a0;

    /** onCreateDialog: a plain dialog on the host's context. */
    public Dialog J() {
        return new Dialog(s.l);
    }

    /** A plain dialog fragment does nothing when its dialog is cancelled. */
    @Override
    public void onCancel(final DialogInterface dialog) {
    }
}
