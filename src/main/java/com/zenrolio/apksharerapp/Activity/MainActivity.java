/*
 * Builds the main screen by adding both list pages into one container, with the APKs page hidden.
 * Action bar tabs swap which page is shown, and each keystroke in the search field filters only
 * the page that reports itself shown to the user. When a page calls onListShown, the search text
 * is cleared, which in turn filters the shown page with an empty query. A banner is then loaded
 * into the ad container.
 */
package com.zenrolio.apksharerapp.Activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.ads.AdOverlay;
import app.applist.ApkFragment;
import app.applist.AppsFragment;
import app.callback.ListCallback;
import b.j.a.c_2;
import com.zenrolio.apksharerapp.R;

/**
 * Main screen: the Apps and APKs pages switched by tabs, a search field that filters the shown
 * page by name, and the banner at the bottom.
 */
public class MainActivity extends Activity implements ListCallback {
    AppsFragment appsFragment;
    ApkFragment apkFragment;
    EditText search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        search = findViewById(R.id.search);
        appsFragment = new AppsFragment(this);
        apkFragment = new ApkFragment(this);
        // Adding both pages once and hiding one keeps each page's view and list alive across tab
        // switches; after this, only show and hide change them.
        getFragmentManager().beginTransaction()
                .add(R.id.pages, appsFragment)
                .add(R.id.pages, apkFragment)
                .hide(apkFragment)
                .commit();

        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // The first tab added becomes the selected one, so its listener runs here and sets the
        // Apps page's visibility hint before any search happens.
        actionBar.addTab(actionBar.newTab().setText("Apps").setTabListener(showing(appsFragment, apkFragment)));
        actionBar.addTab(actionBar.newTab().setText("APKs").setTabListener(showing(apkFragment, appsFragment)));

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isShownToUser decides which adapter gets the query; if neither page reports
                // itself shown, the text is applied to no list.
                if (appsFragment.isShownToUser()) {
                    appsFragment.getAdapter().getFilter().filter(s);
                } else if (apkFragment.isShownToUser()) {
                    apkFragment.getAdapter().getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        new AdOverlay(this, getWindowManager(), findViewById(R.id.adContainer)).loadBanner();
    }

    /** Shows the page and hides the other, telling each whether the user sees it. */
    private ActionBar.TabListener showing(final c_2 page, final c_2 other) {
        return new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                // The transaction comes from the action bar, which commits it after this callback,
                // so no commit is called here.
                ft.hide(other).show(page);
                other.setUserVisibleHint(false);
                page.setUserVisibleHint(true);
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }
        };
    }

    @Override
    public void onListShown() {
        // Setting empty text fires onTextChanged, so the shown page is filtered with an empty
        // query and lists all its rows again.
        search.setText("");
    }
}
