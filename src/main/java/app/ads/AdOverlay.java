/*
 * Shows a banner and a full-screen ad unless a stored preference marks the app as purchased.
 * Either constructor reads that flag once. When ads apply, it creates bannerView with the banner
 * unit id and starts the interstitial through loadInterstitial. loadBanner sizes the banner to the
 * screen width and adds it to adContainer from its listener, and showInterstitial displays the
 * interstitial. loadBanner and showInterstitial read the flag again on every call, so a purchase
 * recorded later stops them without a new instance; loadInterstitial does not check it.
 */
package app.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.n;
import com.google.android.gms.ads.u.d;
import com.google.android.gms.ads.u.e;
import com.google.android.gms.ads.u.f;
import com.zenrolio.apksharerapp.R;

public class AdOverlay {
    private Context context;
    private f interstitial;
    private e bannerView;
    private WindowManager windowManager;
    private RelativeLayout adContainer;

    /**
     * This form leaves windowManager and adContainer null, so only showInterstitial can be used
     * with it; loadBanner needs both, through getAdSize and through its listener.
     */
    public AdOverlay(Context context){
        this.context=context;
        if (!getPurchaseStatus().equals("Purchased")) {
            n.a(context);
            bannerView = new e(context);
            bannerView.setAdUnitId(context.getString(R.string.banner));
            loadInterstitial();
        }
    }
    public AdOverlay(Context context, WindowManager windowManager, RelativeLayout adContainer){
        this.context=context;
        this.windowManager=windowManager;
        this.adContainer=adContainer;
        // When the flag reads Purchased, bannerView and interstitial stay null, and only the later
        // flag checks in loadBanner and showInterstitial keep them from being used.
        if (!getPurchaseStatus().equals("Purchased")) {
            n.a(context);
            bannerView = new e(context);
            bannerView.setAdUnitId(context.getString(R.string.banner));
            loadInterstitial();
        }
    }

    /**
     * Converts the display width from pixels to density-independent pixels, truncating the result:
     * 1080 px at density 2.75 gives 392.7, cast to 392, which is then passed with the context to
     * f.a.
     */
    private com.google.android.gms.ads.f getAdSize(){
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return com.google.android.gms.ads.f.a(context,adWidth);
    }

    /**
     * Reads key Value from the private preferences file check_Purchased. Only the exact text
     * Purchased counts, so a missing key falls back to the default and ads stay on.
     */
    private String getPurchaseStatus() {
        return context.getSharedPreferences("check_Purchased",0)
                .getString("Value","");
    }
    public void loadBanner(){
        if(!getPurchaseStatus().equals("Purchased")) {
            d request = new d.a_2().a();
            com.google.android.gms.ads.f adSize = getAdSize();
            bannerView.setAdSizes(adSize, com.google.android.gms.ads.f.g);
            bannerView.a(request);
            bannerView.setAdListener(new c_2() {
                @Override
                public void a(int i) {
                    super.a(i);
                }

                @Override
                public void d() {
                    // The banner is added to adContainer only from this callback, on its first
                    // load; later loads refresh it in place.
                    if (bannerView.getParent() == null) {
                        adContainer.addView(bannerView);
                    }
                    adContainer.setVisibility(View.VISIBLE);
                    super.d();
                }
            });

        }
    }
    public void showInterstitial(){
        try {
            if (!getPurchaseStatus().equals("Purchased")) {
                if(interstitial!=null && interstitial.a()) {
                    interstitial.b();
                }
            }
        } catch(Exception e) {
            Log.d("ADS_ERROR", e.getMessage());
        }
    }
    public void loadInterstitial(){
        // Each call replaces interstitial with a new object, discarding the previous one along
        // with its listener.
        interstitial = new f(context);
        interstitial.a(context.getResources().getString(R.string.fullpage));
        interstitial.a(new d.a_2().a());
        interstitial.a(new c_2() {
            @Override
            public void a() {
                // When this callback fires, the same interstitial object is given a fresh request,
                // so it keeps loading after each such event without another loadInterstitial call.
                interstitial.a(new d.a_2().a());
                super.a();
            }
            @Override
            public void a(l errorCode) {
                super.a(errorCode);
            }
            @Override
            public void d() {
                super.d();
            }
        });
    }
}
