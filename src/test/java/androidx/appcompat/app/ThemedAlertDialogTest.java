/*
 * Robolectric checks of ThemedAlertDialog on an activity themed with AppTheme. The first test puts
 * a message, icon, custom view, single-choice adapter and key, cancel and dismiss listeners into
 * the Builder, then finds each one in the shown dialog, with callbacks appending to log so their
 * order can be asserted. The second covers resolveDialogTheme.
 */
package androidx.appcompat.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemedAlertDialogTest {

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> log = new ArrayList<>();

    {
        // An instance initializer runs after the field initializers, so each test's new activity
        // is themed before any dialog is built.
        activity.setTheme(R.style.AppTheme);
    }

    @Test
    public void builderSettingsReachTheShownDialog() {
        View custom = new View(activity);
        ColorDrawable icon = new ColorDrawable(0xFF00FF00);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"});
        ThemedAlertDialog.Builder builder = new ThemedAlertDialog.Builder(activity)
                .setMessage("Delete?")
                .setIcon(icon)
                .setView(custom)
                .setSingleChoiceItems(adapter, 1, (dialog, which) -> log.add("click " + which))
                .setOnKeyListener((dialog, keyCode, event) -> log.add("key " + keyCode));
        // Set straight on the builder's params; the "cancel" and "dismiss" log entries show that
        // create() carries them over.
        builder.params.mOnCancelListener = dialog -> log.add("cancel");
        builder.params.mOnDismissListener = dialog -> log.add("dismiss");
        ThemedAlertDialog dialog = builder.create();
        // No cancelable setting was made, so touching outside cancels by default.
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());

        // A title set after create() still reaches the alertTitle view once shown.
        dialog.setTitle("Videos");
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Delete?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Videos", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertSame(icon, ((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable());
        assertNotNull(custom.getParent());
        ListView list = dialog.getListView();
        assertSame(adapter, list.getAdapter());
        // Position 1 is the checked item passed to setSingleChoiceItems.
        assertEquals(1, list.getCheckedItemPosition());
        list.performItemClick(null, 2, 2);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        dialog.cancel();
        // Idling runs the queued dialog callbacks, so cancel lands before dismiss in log.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("click 2", "key " + KeyEvent.KEYCODE_A, "cancel", "dismiss"), log);
    }

    @Test
    public void themeIdsWithAPackageByteAreKeptElseTheAlertDialogThemeIsTaken() {
        // AppTheme's id has a nonzero top byte, its package byte, so it comes back unchanged; 0
        // and 0x00FFFFFF both have a zero top byte and resolve to the alert dialog theme overlay.
        assertEquals(R.style.AppTheme, ThemedAlertDialog.resolveDialogTheme(activity, R.style.AppTheme));
        int alertTheme = com.google.android.material.R.style.ThemeOverlay_MaterialComponents_Dialog_Alert;
        assertEquals(alertTheme, ThemedAlertDialog.resolveDialogTheme(activity, 0));
        assertEquals(alertTheme, ThemedAlertDialog.resolveDialogTheme(activity, 0x00FFFFFF));
    }
}
