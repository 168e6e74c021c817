/*
 * Hands one AppInfo to the adapter's deleteItem on the main thread, so the adapter's rows change
 * only on the thread where the list view reads them.
 */
package app.applist;

import com.zenrolio.apksharerapp.Helper.AppInfo;

class RemoveItemRunnable implements Runnable {

    final DeleteTask task;
    final AppInfo appInfo;

    RemoveItemRunnable(DeleteTask task, AppInfo appInfo) {

        this.task=task;
        this.appInfo=appInfo;
    }

    @Override
    public void run() {
        task.deleteListener.listener.fragment.adapter.deleteItem(appInfo);
    }
}
