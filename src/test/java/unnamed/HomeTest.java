/*
 * Robolectric tests of the launch screen, MainActivity with HomeFragment in R.id.flContent. They
 * cover a start with storage granted, the permission activity started when it is not, the store
 * card's choice between a market link and a web link, the list cards asking for storage again, and
 * ads failing to load while the native ad view still binds. STORAGE, launch and home are
 * package-visible, so FoldersTest reuses them.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Activity.MainActivity;
import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The permission requests checked below carry exactly these two.
     */
    static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    final Application app = RuntimeEnvironment.getApplication();

    /** Starts the manifest's launcher activity, as the device would. */
    static MainActivity launch(Application app) throws Exception {
        // The launcher is read from the manifest, so a different launcher class makes the
        // MainActivity cast fail.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs work posted during start-up, such as the first fragment commit, before the caller
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static HomeFragment home(MainActivity activity) {
        // The cast throws if another fragment fills the container, so an instanceof check on the
        // result only passes on Home.
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    @Test
    public void startShowsHomeAndChecksStorage() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity activity = launch(app);
        HomeFragment home = home(activity);
        assertEquals("Video Player", activity.getTitle().toString());
        StringBuilder labels = new StringBuilder();
        for (int id : new int[]{R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5, R.id.t6, R.id.t7, R.id.t8}) {
            labels.append(" | ").append(((TextView) home.rootview.findViewById(id)).getText());
        }
        // Printed for reading in the test output; no assertion rests on the labels.
        System.out.println("Home opened: title \"" + activity.getTitle() + "\"; cards" + labels);
        assertFalse(activity.isFinishing());
        assertTrue(activity.active);
    }

    @Test
    public void refusedStorageFinishesTheActivity() throws Exception {
        // Without granted storage the launch starts the Dexter permission activity, found by its
        // class name.
        MainActivity activity = launch(app);
        Intent dexter = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        DexterActivity dexterActivity = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexterActivity).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        // Denying both permissions must make MainActivity finish.
        dexterActivity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rationaleStillAsksTheSystem() throws Exception {
        // With the rationale flag set for the first permission, the same denial still ends in
        // finish, so the previous test's body is reused.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        refusedStorageFinishesTheActivity();
    }

    @Test
    public void storeCardOpensMarketListingElseTheWeb() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity activity = launch(app);
        // With checkActivities on, starting an intent no installed activity handles throws, so
        // only links a registered viewer handles can open.
        shadowOf(app).checkActivities(true);
        // Only http has a viewer, so the card falls back to the web link; once a market viewer
        // exists the click opens the market link.
        handle("http");
        home(activity).rootview.findViewById(R.id.app2).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.trendingwallpaperapp.pdfconverterultimate.allpdf.PDFconverter",
                opened.getDataString());

        handle("market");
        home(activity).rootview.findViewById(R.id.app2).performClick();
        assertEquals("market://details?id=com.trendingwallpaperapp.pdfconverterultimate.allpdf.PDFconverter",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Installs an app that views links of the scheme. */
    private void handle(String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // An implicit ACTION_VIEW start only matches filters holding the default category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        ComponentName viewer = new ComponentName(scheme, scheme + ".Viewer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void listsAskForStorageAndHomeStays() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity activity = launch(app);
        // Denied after launch, so Home is up but the cards must ask again.
        shadowOf(app).denyPermissions(STORAGE);
        for (int entry : new int[]{R.id.allvideos, R.id.folders}) {
            home(activity).rootview.findViewById(entry).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // The request code 2000 and both permissions come from the card's own request, and the
            // screen stays Home.
            assertEquals(2000, request.requestCode);
            assertEquals(2, request.requestedPermissions.length);
            assertTrue(home(activity) instanceof HomeFragment);
        }
    }

    @Test
    public void adsFailOfflineAndTheNativeAdBinds() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity activity = launch(app);
        HomeFragment home = home(activity);
        // Advances the main looper two seconds so the ad loads can report; none loads and the
        // activity stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(home.interstitialAd1.isAdLoaded());
        assertFalse(home.interstitialAd2.isAdLoaded());
        assertFalse(home.nativeAd.isAdLoaded());
        assertFalse(activity.isFinishing());

        // Called directly with the unloaded ad; its view becomes the container's last child,
        // holding one ad choices view.
        home.bindNativeAd(home.nativeAd);
        ViewGroup container = home.rootview.findViewById(R.id.native_ad_container);
        assertSame(home.nativeAdView, container.getChildAt(container.getChildCount() - 1));
        assertEquals(1, ((ViewGroup) home.nativeAdView.findViewById(R.id.ad_choices_container)).getChildCount());
    }
}
