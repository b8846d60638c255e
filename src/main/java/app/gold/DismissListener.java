package app.gold;

import android.content.DialogInterface;

/**
 * Dialog dismiss listener that does nothing when the dialog closes.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
