/*
 * Binds a list of AppInfo entries to grid rows showing icon, name and on-disk file size, and
 * narrows the rows by a case-insensitive name match. The full list stays in items, while shown
 * holds the rows on screen; the two are the same list until a filter publishes its own list of
 * matches. Selection is kept in checkedItems by row position in shown. deleteItem removes a file
 * from disk and from both lists, then redraws.
 */
package app.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrolio.apksharerapp.Helper.AppInfo;
import com.zenrolio.apksharerapp.Helper.AppIntents;
import com.zenrolio.apksharerapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of apps or saved APKs (icon, name, file size), filtered by name, with the selection that
 * the pages' multi-select actions read. Positions are those of the filtered rows.
 */
public class ApkListAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    private final int layout;
    private final ArrayList<AppInfo> items;
    /**
     * Starts as the same list object as items; after any filter has run it is a separate list,
     * even for an empty query that matches every row.
     */
    private List<AppInfo> shown;
    private final SparseBooleanArray checkedItems = new SparseBooleanArray();

    public ApkListAdapter(Context context, int layout, ArrayList<AppInfo> items) {
        this.context = context;
        this.layout = layout;
        this.items = items;
        this.shown = items;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public AppInfo getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions in shown, so a row's id changes when a filter or a deletion shifts
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the grid passes one; otherwise it inflates the
        // constructor's layout without attaching it, because the grid attaches the row itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false);
        AppInfo info = getItem(position);
        ImageView icon = row.findViewById(R.id.appIcon);
        // A null icon falls back to the platform's default app icon, so a reused row never keeps
        // the previous entry's image.
        if (info.icon != null) {
            icon.setImageDrawable(info.icon);
        } else {
            icon.setImageResource(android.R.drawable.sym_def_app_icon);
        }
        ((TextView) row.findViewById(R.id.appName)).setText(info.getName());
        ((TextView) row.findViewById(R.id.appSize)).setText(AppIntents.formatSize(new File(info.getPath()).length()));
        return row;
    }

    /**
     * Unselecting deletes the key rather than storing false, so getCheckedItems().size() counts
     * only selected rows; toggling position 3 twice leaves the array empty.
     */
    public void toggleSelection(int position) {
        if (checkedItems.get(position)) {
            checkedItems.delete(position);
        } else {
            checkedItems.put(position, true);
        }
    }

    public void selectAll() {
        // Marks every position of the currently filtered rows, so with a filter showing 2 of 5
        // entries only positions 0 and 1 are set.
        for (int i = 0; i < getCount(); i++) {
            checkedItems.put(i, true);
        }
    }

    public SparseBooleanArray getCheckedItems() {
        return checkedItems;
    }

    /** Deletes the item's file and drops the item from the list. */
    public void deleteItem(AppInfo info) {
        new File(info.getPath()).delete();
        items.remove(info);
        // While no filter has run, shown and items are the same list and this second remove finds
        // nothing; after filtering, it takes the row out of the visible list too.
        shown.remove(info);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // Both sides are lowercased, so the query NOT matches Notes; an empty query is
                // contained in every name and so keeps all rows.
                String query = text.toString().toLowerCase();
                List<AppInfo> matches = new ArrayList<>();
                // performFiltering runs on the filter's worker thread, so it walks a copy of items
                // rather than the list that deleteItem changes on the main thread.
                for (AppInfo info : new ArrayList<>(items)) {
                    if (info.getName().toLowerCase().contains(query)) {
                        matches.add(info);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // publishResults runs on the main thread, so shown is replaced and the grid
                // redrawn on the same thread where getView reads shown.
                shown = (List<AppInfo>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
