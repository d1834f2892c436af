package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A Drawer Listener that can go between Drawer and Back arrow.
 * The drawer icon will rotate during this transition.
 */
public class NavigationDrawerToggle implements DrawerLayout.DrawerListener {

    /**
     * When false, a sliding drawer leaves the indicator at the closed position.
     */
    private boolean slideEnabled = true;
    /**
     * When true, the nav button toggles the drawer and the open/close descriptions are kept in
     * sync. When false, clicks go to navigationListener instead.
     */
    private boolean openOnNavClick = true;
    private boolean indicatorWarned = false;
    private final DrawerLayout drawerLayout;
    private final int openDrawerRes;
    private final int closeDrawerRes;
    private DrawerArrowDrawable drawerArrow;
    private final DrawerDelegate delegate;
    private View.OnClickListener navigationListener;

    /**
     * Argument order differs from the full constructor: drawerLayout comes before toolbar here.
     * Passing null makes the full constructor build its own arrow.
     */
    public NavigationDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                           int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this(activity, toolbar, drawerLayout, null, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    /**
     * Delegate precedence: a non-null toolbar wins, then a DelegateProvider activity, then the
     * activity's ActionBar.
     */
    public NavigationDrawerToggle(Activity activity, Toolbar toolbar, DrawerLayout drawerLayout,
                           DrawerArrowDrawable drawerArrowDrawable, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        if (toolbar != null) {
            delegate = new ToolbarDelegate(toolbar);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openOnNavClick) {
                        toggle();
                    } else if (navigationListener != null) {
                        navigationListener.onClick(v);
                    }
                }
            });
        } else if (activity instanceof DelegateProvider) {
            delegate = ((DelegateProvider) activity).getDelegate();
        } else {
            delegate = new ActionBarDelegate(activity);
        }

        this.drawerLayout = drawerLayout;
        this.openDrawerRes = openDrawerContentDescRes;
        this.closeDrawerRes = closeDrawerContentDescRes;

        if (drawerArrowDrawable == null) {
            // Built from the delegate's context so it picks up the themed context, e.g. the
            // ActionBar's themed context.
            this.drawerArrow = new DrawerArrowDrawable(delegate.getContext());
        } else {
            this.drawerArrow = drawerArrowDrawable;
        }

        getThemeUpIndicator();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * Called when a drawer's position changes.
     *
     * @param drawerView The child view that was moved
     * @param slideOffset The new offset of this drawer within its range, from 0-1
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (slideEnabled) {
            // Offsets are clamped to 0..1, so 1.2 becomes 1 and -0.1 becomes 0.
            setPosition(Math.min(1f, Math.max(0, slideOffset)));
        } else {
            setPosition(0);
        }
    }

    /**
     * Called when a drawer has settled in a completely open state.
     *
     * @param drawerView Drawer view that is now open
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        // After opening, the description names the close action, since the next click closes the
        // drawer.
        setPosition(1);
        if (openOnNavClick) {
            setActionBarDescription(closeDrawerRes);
        }
    }

    /**
     * Called when a drawer has settled in a completely closed state.
     *
     * @param drawerView Drawer view that is now closed
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        setPosition(0);
        if (openOnNavClick) {
            setActionBarDescription(openDrawerRes);
        }
    }

    public DrawerArrowDrawable getDrawerArrowDrawable() {
        return drawerArrow;
    }

    public Drawable getThemeUpIndicator() {
        return delegate.getThemeUpIndicator();
    }

    /**
     * Sets the description used for the drawer indicator.
     *
     * @param description A String resource
     */
    public void setActionBarDescription(int description) {
        delegate.setDescription(description);
    }

    /**
     * Sets the actionbar Up indicator
     *
     * @param upDrawable An image to place in the up button
     */
    public void setActionBarUpIndicator(Drawable upDrawable, int description) {
        // We are failing silently if the delegate doesn't support indicator - the DrawerDrawable will still be in place.
        if (!indicatorWarned && !delegate.isNavigationVisible()) {
            indicatorWarned = true;
        }
        delegate.setIndicator(upDrawable, description);
    }

    private void setPosition(float position) {
        // The mirror flips only at exactly 0 or 1. Mid-slide values keep the direction set by the
        // last settled state, so the arrow turns one way opening and the other way closing.
        if (position == 1f) {
            drawerArrow.setVerticalMirror(true);
        } else if (position == 0f) {
            drawerArrow.setVerticalMirror(false);
        }

        drawerArrow.setProgress(position);
    }

    /**
     * This is the implementation class for {@link NavigationDrawerToggle.DrawerDelegate}. This provides
     * an abstraction for working with the {@link Toolbar} navigation
     * button
     */
    public static class ToolbarDelegate implements DrawerDelegate {
        final Toolbar toolbar;
        final Drawable navIcon;
        final CharSequence navDescription;

        ToolbarDelegate(Toolbar toolbar) {
            this.toolbar = toolbar;
            // Captured once here; description 0 restores this original description later.
            navIcon = toolbar.getNavigationIcon();
            navDescription = toolbar.getNavigationContentDescription();
        }

        public void setDescription(int description) {
            // 0 means no resource, so the description captured at construction is restored.
            if (description == 0) {
                toolbar.setNavigationContentDescription(navDescription);
            } else {
                toolbar.setNavigationContentDescription(description);
            }
        }

        public void setIndicator(Drawable indicator, int description) {
            toolbar.setNavigationIcon(indicator);
            setDescription(description);
        }

        public Drawable getThemeUpIndicator() {
            return navIcon;
        }

        public Context getContext() {
            return toolbar.getContext();
        }

        public boolean isNavigationVisible() {
            // The navigation button is always visible in Toolbar.
            return true;
        }
    }

    /**
     * This is an interface for controlling the indicator that is displayed by
     * {@link NavigationDrawerToggle}.
     */
    public interface DrawerDelegate {
        Drawable getThemeUpIndicator();

        /**
         * Set the drawable to use as the Up indicator, and the description to use
         * for accessibility purposes.
         *
         * @param indicator        Drawable to show as the indicator
         * @param contentDescRes   An accessibility string to apply to the Up affordance.
         */
        void setIndicator(Drawable indicator, int contentDescRes);

        /**
         * Set a description of the action to associate with the
         * action bar's Up affordance
         *
         * @param contentDescRes A String describing the action that occurs on Up navigation
         */
        void setDescription(int contentDescRes);

        /**
         * @return The context used to build the indicator and resolve theme attributes
         */
        Context getContext();

        boolean isNavigationVisible();
    }

    public static class ActionBarDelegate implements DrawerDelegate {
        final Activity activity;
        ToolbarIconHelper.ToolbarIconState upIndicatorState;

        ActionBarDelegate(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void setDescription(int contentDescRes) {
            // API 18 added setHomeActionContentDescription; older versions keep the helper's state
            // for later updates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                final ActionBar actionBar = activity.getActionBar();
                if (actionBar != null) {
                    actionBar.setHomeActionContentDescription(contentDescRes);
                }
            } else {
                upIndicatorState = ToolbarIconHelper.updateDescription(upIndicatorState, activity, contentDescRes);
            }
        }

        @Override
        public void setIndicator(Drawable indicator, int contentDescRes) {
            final ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    actionBar.setHomeAsUpIndicator(indicator);
                    actionBar.setHomeActionContentDescription(contentDescRes);
                } else {
                    actionBar.setDisplayShowHomeEnabled(true);
                    upIndicatorState = ToolbarIconHelper.createIndicator(activity, indicator, contentDescRes);
                    actionBar.setDisplayShowHomeEnabled(false);
                }
            }
        }

        @Override
        public Context getContext() {
            final ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                // The themed context makes the arrow match the action bar theme. The activity is
                // used when there is no action bar.
                return actionBar.getThemedContext();
            }
            return activity;
        }

        @Override
        public boolean isNavigationVisible() {
            final ActionBar actionBar = activity.getActionBar();
            // True only with an action bar whose DISPLAY_HOME_AS_UP bit is set.
            return actionBar != null && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
        }

        @Override
        public Drawable getThemeUpIndicator() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Reads homeAsUpIndicator under actionBarStyle. The TypedArray is recycled once
                // the drawable has been read.
                final TypedArray a = getContext().obtainStyledAttributes(null,
                        new int[]{android.R.attr.homeAsUpIndicator}, android.R.attr.actionBarStyle, 0);
                Drawable result = a.getDrawable(0);
                a.recycle();
                return result;
            } else {
                return ToolbarIconHelper.getIcon(activity);
            }
        }
    }

    /**
     * An interface that {@link android.app.Activity}s using {@link NavigationDrawerToggle}
     * may implement to provide their own delegate.
     */
    public interface DelegateProvider {
        DrawerDelegate getDelegate();
    }

    /**
     * Respects the LOCK_MODE settings and toggles accordingly
     */
    public void toggle() {
        // A visible drawer, even one partly slid, closes unless locked open. Otherwise it opens
        // unless locked closed, so a locked drawer never moves.
        final int drawerLockMode = drawerLayout.getDrawerLockMode(GravityCompat.START);
        if (drawerLayout.isDrawerVisible(GravityCompat.START) && drawerLockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (drawerLockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Synchronize the drawer indicator and its description with the
     * current state of the {@link DrawerLayout}.
     */
    public void syncState() {
        // Forces the arrow to the settled end matching the drawer's current state, e.g. after
        // restore.
        setPosition(drawerLayout.isDrawerOpen(GravityCompat.START) ? 1 : 0); // reset position
        if (openOnNavClick) {
            // When open, the description names the close action, matching onDrawerOpened and
            // onDrawerClosed.
            final int res = drawerLayout.isDrawerOpen(GravityCompat.START) ? closeDrawerRes : openDrawerRes;
            setActionBarUpIndicator(drawerArrow, res);
        }
    }
}
