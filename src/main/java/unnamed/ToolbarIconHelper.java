package unnamed;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Before API 18 the action bar had no call for its up indicator, so NavigationDrawerToggle's
 * ActionBarDelegate sets it here on the up ImageView that stands beside android.R.id.home.
 */
final class ToolbarIconHelper {

    static class ToolbarIconState {
        /** The action bar's up indicator, or null where the action bar has none. */
        ImageView upIndicatorView;

        ToolbarIconState(Activity activity) {
            View home = activity.findViewById(android.R.id.home);
            if (home != null && home.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) home.getParent();
                View up = parent.getChildAt(0) == home ? parent.getChildAt(1) : parent.getChildAt(0);
                if (up instanceof ImageView) {
                    upIndicatorView = (ImageView) up;
                }
            }
        }
    }

    static Drawable getIcon(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.homeAsUpIndicator});
        Drawable result = a.getDrawable(0);
        a.recycle();
        return result;
    }

    static ToolbarIconState createIndicator(Activity activity, Drawable indicator, int contentDescRes) {
        ToolbarIconState state = new ToolbarIconState(activity);
        if (state.upIndicatorView != null) {
            state.upIndicatorView.setImageDrawable(indicator);
        }
        return updateDescription(state, activity, contentDescRes);
    }

    static ToolbarIconState updateDescription(ToolbarIconState state, Activity activity, int contentDescRes) {
        if (state == null) {
            state = new ToolbarIconState(activity);
        }
        if (state.upIndicatorView != null) {
            state.upIndicatorView.setContentDescription(contentDescRes == 0 ? null : activity.getString(contentDescRes));
        }
        return state;
    }
}
