/*
 * Robolectric tests for NavigationDrawerToggle, each run against a fresh activity whose
 * DrawerLayout holds a content view and a 100-pixel start drawer. They check that the toolbar's
 * navigation button toggles the drawer but obeys lock modes. They check that slide offsets are
 * clamped into the arrow drawable's progress, and that opened and closed states swap the content
 * description. They also check where the indicator goes when no toolbar is given: to the platform
 * action bar, or to the delegate of an activity that implements DelegateProvider.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerToggleTest {

    /**
     * Platform string ids stand in for the open and close descriptions, so the tests need no app
     * strings. A closed drawer shows the OPEN text and an open drawer shows the CLOSE text.
     */
    static final int OPEN = android.R.string.ok;
    static final int CLOSE = android.R.string.cancel;

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity, drawer layout
     * and drawer view.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final DrawerLayout drawerLayout = new DrawerLayout(activity);
    final View drawer = new View(activity);

    {
        // The theme is applied before any test builds a Toolbar from this activity's context.
        activity.setTheme(R.style.AppTheme);
        // DrawerLayout treats the child without gravity as content. The START-gravity child added
        // next becomes the drawer that isDrawerOpen checks.
        drawerLayout.addView(new View(activity));
        drawerLayout.addView(drawer, new DrawerLayout.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
    }

    @Test
    public void navigationClickTogglesAnUnlockedDrawer() {
        Toolbar toolbar = new Toolbar(activity);
        NavigationDrawerToggle toggle = new NavigationDrawerToggle(activity, drawerLayout, toolbar, OPEN, CLOSE);
        toggle.syncState();
        // The test relies on syncState leaving the navigation button as the toolbar's first child.
        View navigation = toolbar.getChildAt(0);
        navigation.performClick();
        assertTrue(drawerLayout.isDrawerOpen(drawer));
        navigation.performClick();
        assertFalse(drawerLayout.isDrawerOpen(drawer));

        // A click must not open a locked-closed drawer. Setting LOCKED_OPEN opens the drawer by
        // itself, and the following click must not close it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        navigation.performClick();
        assertFalse(drawerLayout.isDrawerOpen(drawer));
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
        navigation.performClick();
        assertTrue(drawerLayout.isDrawerOpen(drawer));
    }

    @Test
    public void slideIsClampedAndSettledStatesSetTheDescriptions() {
        Toolbar toolbar = new Toolbar(activity);
        NavigationDrawerToggle toggle = new NavigationDrawerToggle(activity, drawerLayout, toolbar, OPEN, CLOSE);
        // An offset of 1.2 clamps to 1 and an offset of -0.1 clamps to 0, compared exactly with a
        // zero delta.
        toggle.onDrawerSlide(drawer, 1.2f);
        assertEquals(1f, toggle.getDrawerArrowDrawable().getProgress(), 0f);
        toggle.onDrawerSlide(drawer, -0.1f);
        assertEquals(0f, toggle.getDrawerArrowDrawable().getProgress(), 0f);
        toggle.onDrawerOpened(drawer);
        assertEquals(activity.getText(CLOSE), toolbar.getNavigationContentDescription());
        toggle.onDrawerClosed(drawer);
        assertEquals(activity.getText(OPEN), toolbar.getNavigationContentDescription());

        // syncState reads the real drawer state: an open drawer gives progress 1, installs the
        // arrow drawable as the navigation icon and sets the CLOSE description.
        drawerLayout.openDrawer(drawer);
        toggle.syncState();
        assertEquals(1f, toggle.getDrawerArrowDrawable().getProgress(), 0f);
        assertSame(toggle.getDrawerArrowDrawable(), toolbar.getNavigationIcon());
        assertEquals(activity.getText(CLOSE), toolbar.getNavigationContentDescription());
    }

    @Test
    public void withoutToolbarTheActionBarTakesTheIndicator() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set before setup, so the window is created with the platform action bar.
        controller.get().setTheme(android.R.style.Theme_Material_Light);
        Activity withActionBar = controller.setup().get();
        // Enables the home slot whose icon and description the toggle takes over.
        withActionBar.getActionBar().setDisplayHomeAsUpEnabled(true);
        NavigationDrawerToggle toggle = new NavigationDrawerToggle(withActionBar, drawerLayout, null, OPEN, CLOSE);
        toggle.syncState();
        // Looks up the platform's internal action_bar id to reach the platform Toolbar that backs
        // the action bar in the decor view.
        int actionBar = Resources.getSystem().getIdentifier("action_bar", "id", "android");
        android.widget.Toolbar bar = withActionBar.getWindow().getDecorView().findViewById(actionBar);
        assertSame(toggle.getDrawerArrowDrawable(), bar.getNavigationIcon());
        assertEquals(activity.getText(OPEN), bar.getNavigationContentDescription());
    }

    @Test
    public void aDelegateProviderActivityGivesTheDelegate() {
        List<String> calls = new ArrayList<>();
        ProviderActivity provider = Robolectric.buildActivity(ProviderActivity.class).setup().get();
        provider.calls = calls;
        // With a null toolbar and an activity that is a DelegateProvider, the toggle goes through
        // getDelegate. syncState must make exactly one setIndicator call with the OPEN id and no
        // setDescription call.
        NavigationDrawerToggle toggle = new NavigationDrawerToggle(provider, drawerLayout, null, OPEN, CLOSE);
        toggle.syncState();
        assertEquals(List.of("indicator " + OPEN), calls);
    }

    /**
     * Records each delegate call as a string in calls. The list is assigned after setup, so it
     * must be set before any toggle uses the delegate. The delegate reports no theme up-indicator
     * and always reports a visible navigation.
     */
    public static class ProviderActivity extends Activity implements NavigationDrawerToggle.DelegateProvider {
        List<String> calls;

        @Override
        public NavigationDrawerToggle.DrawerDelegate getDelegate() {
            return new NavigationDrawerToggle.DrawerDelegate() {
                public Drawable getThemeUpIndicator() {
                    return null;
                }

                public void setIndicator(Drawable indicator, int contentDescRes) {
                    calls.add("indicator " + contentDescRes);
                }

                public void setDescription(int contentDescRes) {
                    calls.add("description " + contentDescRes);
                }

                public Context getContext() {
                    return ProviderActivity.this;
                }

                public boolean isNavigationVisible() {
                    return true;
                }
            };
        }
    }
}
