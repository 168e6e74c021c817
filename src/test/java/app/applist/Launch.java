/*
 * Prints what a user would see after launching the app with three example apps installed: the tabs
 * with the selected one marked, the name and size of each row laid out in the shown page's grid,
 * the empty-list notice if it is visible, and whether a banner is in the ad container. Nothing is
 * asserted.
 */
package app.applist;

import android.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zenrolio.apksharerapp.Activity.MainActivity;
import com.zenrolio.apksharerapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn -q test -Dtest=Launch` installs example apps, opens the app from its launcher
 * entry and prints what the main screen shows. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Phone.install("com.example.notes", "Notes", 2_500_000, true);
        Phone.install("com.example.camera", "Camera", 840_000, true);
        Phone.install("com.example.weather", "Weather", 4_200, true);
        MainActivity main = Phone.start();

        ActionBar bar = main.getActionBar();
        for (int i = 0; i < bar.getTabCount(); i++) {
            ActionBar.Tab tab = bar.getTabAt(i);
            System.out.println("Page: " + tab.getText() + (tab == bar.getSelectedTab() ? " (shown)" : ""));
        }
        // Indexes the fragments by the selected tab, which works because the main screen adds its
        // pages in tab order.
        View page = main.getFragmentManager().getFragments().get(bar.getSelectedNavigationIndex()).getView();
        GridView grid = page.findViewById(R.id.listView);
        // Only rows that currently have views are printed, which may be fewer than the adapter
        // holds.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.appName)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.appSize)).getText());
        }
        TextView notice = page.findViewById(R.id.txtNotify);
        if (notice.getVisibility() == View.VISIBLE) {
            System.out.println("  " + notice.getText());
        }
        ViewGroup ads = main.findViewById(R.id.adContainer);
        // A banner counts as shown only when the container is visible and holds at least one
        // child.
        System.out.println("Banner: " + (ads.getVisibility() == View.VISIBLE && ads.getChildCount() > 0 ? "shown" : "none"));
    }
}
