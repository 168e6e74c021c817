/*
 * Drives the multi-select action mode of the fragment's grid, keeping the adapter's checked
 * positions in step with the list view's checks. onCreateActionMode clears the adapter's selection
 * and stores the mode in fragment.actionMode, where DeleteTask and the fragment's h finish it. The
 * delete item only opens a confirm dialog; its Yes button leads through ConfirmDeleteListener to
 * DeleteTask. Share collects files from the same checked positions.
 */
package app.applist;

import android.app.AlertDialog;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.zenrolio.apksharerapp.Helper.AppInfo;
import com.zenrolio.apksharerapp.Helper.AppIntents;
import com.zenrolio.apksharerapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ApkMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    final ApkFragment fragment;

    ApkMultiChoiceListener(ApkFragment fragment){

        this.fragment=fragment;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // getCheckedItemCount already includes this change, so the first check titles the mode 1
        // Selected.
        int checkedCount = fragment.listView.getCheckedItemCount();
        mode.setTitle(checkedCount + " Selected");
        // toggleSelection flips rather than sets, so the adapter stays aligned with the list only
        // while every check change passes through here exactly once.
        fragment.adapter.toggleSelection(position);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.m_share_delete, menu);
        // A new selection starts empty: the adapter's selection outlives the last one.
        fragment.adapter.getCheckedItems().clear();
        fragment.actionMode = mode;

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was left unchanged.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete_mul:
                new AlertDialog.Builder(fragment.c())
                        .setTitle("Confirm")
                        .setMessage("Do you want to delete selected files")
                        .setPositiveButton("Yes", new ConfirmDeleteListener(this))
                        .setNegativeButton("No", new ConfirmCancelListener(this))
                        .show();
                return true;

            case R.id.select_all:
                // In this modal mode, each setItemChecked on an unchecked row also calls
                // onItemCheckedStateChanged, which toggles that row in the adapter before
                // selectAll runs.
                for (int i = 0; i < fragment.apkList.size(); i++) {
                    fragment.listView.setItemChecked(i, true);
                }
                fragment.adapter.selectAll();
                fragment.adapter.notifyDataSetChanged();
                return true;

            case R.id.action_m_share_mul:
                List<File> selectedFiles = new ArrayList<>();
                SparseBooleanArray selected = fragment.adapter.getCheckedItems();

                // Walks the keys from highest to lowest, so the file list comes out in reverse
                // position order: with positions 1 and 4 checked, the file at 4 comes first.
                // Entries whose value is false are skipped.
                for (int i = selected.size() - 1; i >= 0; i--) {
                    if (selected.valueAt(i)) {
                        AppInfo selectedAppInfo = fragment.adapter.getItem(selected.keyAt(i));
                        File file = new File(selectedAppInfo.getPath());
                        selectedFiles.add(file);
                    }
                }
                AppIntents.shareFiles(selectedFiles, fragment.c());
                mode.finish(); // Action picked, so close the CAB
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
