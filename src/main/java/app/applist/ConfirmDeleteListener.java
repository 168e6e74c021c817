/*
 * Handles the Yes button of the delete confirmation. It builds a horizontal progress dialog that
 * back presses and outside taps cannot close, then starts DeleteTask with it; the task shows the
 * dialog before working and dismisses it when done.
 */
package app.applist;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final ApkMultiChoiceListener listener;

    ConfirmDeleteListener(ApkMultiChoiceListener listener){
        this.listener=listener;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progressDialog = new ProgressDialog(listener.fragment.c());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        DeleteTask deleteTask = new DeleteTask(this, progressDialog);
        deleteTask.execute();
    }
}
