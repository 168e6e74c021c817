/*
 * Checks the main screen as reached from the launcher. The Apps page is shown first with the
 * installed apps, and switching tabs swaps the pages and empties the search field. Search filters
 * the shown page by name, and the banner appears unless the purchase preference is set.
 */
package app.applist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.u.d;
import com.google.android.gms.ads.u.e;
import com.zenrolio.apksharerapp.Activity.MainActivity;
import com.zenrolio.apksharerapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void launcherOpensTheAppsPageWithInstalledApps() throws Exception {
        Phone.install("com.example.notes", "Notes", 1536, true);
        MainActivity main = Phone.start();

        assertTrue(Phone.apps(main).isShownToUser());
        assertFalse(Phone.apks(main).isShownToUser());
        GridView grid = Phone.apps(main).getView().findViewById(R.id.listView);
        boolean found = false;
        // Other installed packages also get rows, so the loop looks for the Notes row among all
        // laid-out children; 1536 bytes appear as 1.5 KB.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.appName);
            TextView size = grid.getChildAt(i).findViewById(R.id.appSize);
            found |= name.getText().toString().equals("Notes") && size.getText().toString().equals("1.5 KB");
        }
        assertTrue(found);
        assertEquals(View.GONE, Phone.apps(main).getView().findViewById(R.id.txtNotify).getVisibility());
    }

    @Test
    public void switchingToTheApksPageEmptiesTheSearch() throws Exception {
        MainActivity main = Phone.start();
        EditText search = main.findViewById(R.id.search);
        search.setText("abc");

        main.getActionBar().selectTab(main.getActionBar().getTabAt(1));
        // The tab switch's fragment transaction runs on the main looper, so the looper is idled
        // before the checks.
        Phone.waitFor(() -> true);

        assertTrue(Phone.apks(main).isShownToUser());
        assertFalse(Phone.apps(main).isShownToUser());
        assertEquals("", search.getText().toString());
        assertTrue(Phone.apks(main).getView().isShown());
        assertFalse(Phone.apps(main).getView().isShown());
    }

    @Test
    public void searchFiltersTheShownPageByName() throws Exception {
        Phone.install("com.example.notes", "Notes", 10, true);
        Phone.install("com.example.camera", "Camera", 10, true);
        MainActivity main = Phone.start();
        EditText search = main.findViewById(R.id.search);
        int all = Phone.apps(main).getAdapter().getCount();

        // NOT matches Notes case-insensitively but not Camera, leaving one row.
        search.setText("NOT");
        Phone.waitFor(() -> Phone.apps(main).getAdapter().getCount() == 1);
        assertEquals("Notes", Phone.apps(main).getAdapter().getItem(0).getName());

        search.setText("");
        // Emptying the search brings back the row count taken before filtering.
        Phone.waitFor(() -> Phone.apps(main).getAdapter().getCount() == all);
    }

    @Test
    public void bannerShowsUnlessPurchased() {
        ViewGroup ads = Phone.start().findViewById(R.id.adContainer);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(1, ads.getChildCount());
        // The banner loads again when it refreshes.
        ((e) ads.getChildAt(0)).a(new d.a_2().a());
        Phone.waitFor(() -> true);
        // Loading again replaces the banner rather than adding a second child.
        assertEquals(1, ads.getChildCount());

        RuntimeEnvironment.getApplication().getSharedPreferences("check_Purchased", 0)
                .edit().putString("Value", "Purchased").commit();
        // A fresh screen started after the purchase preference is written hides the container and
        // adds no banner.
        ads = Phone.start().findViewById(R.id.adContainer);
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(0, ads.getChildCount());
    }
}
