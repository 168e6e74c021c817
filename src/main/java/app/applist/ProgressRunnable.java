/*
 * Advances the delete task's shared count on the main thread and shows it as text and as a
 * percentage: the second of three gives Deleting... 2/3 and (2/3)*100, cast to 66.
 */
package app.applist;

import android.util.SparseBooleanArray;

class ProgressRunnable implements Runnable {

    final DeleteTask task;
    final SparseBooleanArray selected;
    final float total;

    ProgressRunnable(DeleteTask task, SparseBooleanArray selected, float total){
        this.task=task;
        this.selected=selected;
        this.total=total;
    }
    @Override
    public void run() {
        task.dialog.setMessage("Deleting... " + (++task.deletedCount) + "/" + selected.size());
        task.dialog.setProgress((int) ((task.deletedCount / total) * 100));
    }
}
