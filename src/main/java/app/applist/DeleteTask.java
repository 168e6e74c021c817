/*
 * Removes the rows checked in the fragment's adapter while a progress dialog counts them. The
 * background step only reads the checked positions and, for each checked row, posts a
 * RemoveItemRunnable and a ProgressRunnable to the main thread. These posts are queued on the main
 * looper before doInBackground returns, so they run before onPostExecute.
 */
package app.applist;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.View;

import com.zenrolio.apksharerapp.Helper.AppInfo;

class DeleteTask extends AsyncTask<Void, Void, Void> {

    final ConfirmDeleteListener deleteListener;
    final ProgressDialog dialog;
    /**
     * Advanced only by ProgressRunnable on the main thread, so it counts the progress updates that
     * have already run.
     */
    int deletedCount = 0;

    DeleteTask(ConfirmDeleteListener deleteListener, ProgressDialog progressDialog){

        super();
        this.deleteListener=deleteListener;
        this.dialog=progressDialog;

    }
    @Override
    protected Void doInBackground(Void... voids) {
        SparseBooleanArray selected = deleteListener.listener.fragment.adapter.getCheckedItems();
        // Counts every entry in the array, checked or not, and serves as the divisor for the
        // percentage.
        float total = selected.size();

        // Going from the highest position down means a removal that has already run cannot shift a
        // row that is still to be looked up.
        for (int i = selected.size() - 1; i >= 0; i--) {
            if (selected.valueAt(i)) {
                AppInfo appInfo = deleteListener.listener.fragment.adapter.getItem(selected.keyAt(i));
                // Also remove selected apks from data source.
                new Handler(Looper.getMainLooper()).post(new RemoveItemRunnable(this, appInfo));

                // Update UI in UI thread
                deleteListener.listener.fragment.c().runOnUiThread(new ProgressRunnable(this, selected, total));
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        super.onPostExecute(aVoid);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // With no action mode open, the dialog is still dismissed, but the list and the empty view
        // are left as they are.
        if (deleteListener.listener.fragment.actionMode != null) {
            deleteListener.listener.fragment.actionMode.finish();
            deleteListener.listener.fragment.listView.setAdapter(deleteListener.listener.fragment.adapter);
            deleteListener.listener.fragment.emptyView.setVisibility(deleteListener.listener.fragment.adapter.getCount() == 0 ? View.VISIBLE:View.GONE);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.setMessage("Deleting...");
        dialog.show();
    }
}
