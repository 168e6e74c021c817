// Stand-in for the androidx Fragment that the app's pages extend (androidx is not served here):
// the platform's android.app.Fragment under the short member names that the pages call.
package b.j.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class c_2 extends Fragment {

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** getContext */
    public Context j() {
        return getContext();
    }

    /** getActivity */
    public Activity c() {
        return getActivity();
    }

    /** getResources */
    public Resources t() {
        return getResources();
    }

    /** startActivity */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** setUserVisibleHint */
    public void h(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        h(isVisibleToUser);
    }
}
