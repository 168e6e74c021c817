/*
 * Handles the No button of the delete confirmation by showing a short toast; the action mode and
 * its selection stay open, so another action can still be picked.
 */
package app.applist;

import android.content.DialogInterface;
import android.widget.Toast;

class ConfirmCancelListener implements DialogInterface.OnClickListener {

    final ApkMultiChoiceListener listener;
    ConfirmCancelListener(ApkMultiChoiceListener listener){

        this.listener=listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(listener.fragment.j(), "Delete Canceled", Toast.LENGTH_SHORT).show();
    }
}
