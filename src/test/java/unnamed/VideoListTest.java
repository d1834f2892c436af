/*
 * Robolectric tests for the all-videos list. Setup inserts three MediaStore rows with real files
 * behind them, launches MainActivity through HomeTest helpers and opens the list from the home
 * screen. The tests cover the banner, the tap path through the write-settings permission into the
 * player and its next and previous buttons, long-press multi-select, the delete and info dialogs,
 * back navigation, and loads that finish after their activity is recreated. AsyncTasks are routed
 * to one background executor, which settle drains before idling the main looper.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.facebook.ads.AdView;
import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Activity.MainActivity;
import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Activity.VideoPlayerActivity;
import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Model.Video;
import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /**
     * A single thread runs tasks in submission order and is shared by all tests. A no-op submitted
     * to it completes only after every task queued earlier.
     */
    static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    final Application app = RuntimeEnvironment.getApplication();

    /** AsyncTasks run on one real background thread, so that a test can wait for them. */
    static void settle() throws Exception {
        // Blocking on the no-op drains queued loads. Idling the main looper afterwards then
        // delivers their onPostExecute results.
        BACKGROUND.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes the media store row, then the file at the path that the store gives it. */
    static File addVideo(Application app, String folder, String name, long size) throws Exception {
        ContentValues values = new ContentValues();
        // The store derives the DATA path from RELATIVE_PATH, which is why the file path is read
        // back after the insert.
        values.put(MediaStore.Video.Media.RELATIVE_PATH, folder + "/");
        values.put(MediaStore.Video.Media.TITLE, name.replace(".mp4", ""));
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RESOLUTION, "1280x720");
        // 65000 ms is later shown as "1:05". The size goes both into the row and into the file's
        // length, and it is cast to int, so it must fit in an int.
        values.put(MediaStore.Video.Media.DURATION, 65000);
        values.put(MediaStore.Video.Media.SIZE, size);
        Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        // Assumes the query returns a non-null cursor holding the new row's DATA column.
        try (Cursor cursor = app.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            file = new File(cursor.getString(0));
        }
        // Parent folders are created first. The file is then filled with size zero bytes, so its
        // length on disk matches SIZE.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[(int) size]);
        }
        return file;
    }

    File a, b, c;
    MainActivity activity;
    VideoListFragment list;

    @Before
    public void setUp() throws Exception {
        // Overridden in each test, so that loadOutlivingItsActivityKeepsTheAppUp can replace the
        // executor with its own.
        ShadowPausedAsyncTask.overrideExecutor(BACKGROUND);
        // Permissions are granted before launch so that the list can query the store.
        shadowOf(app).grantPermissions(HomeTest.STORAGE);
        // Sizes 1500, 2500 and 100. The info test expects rows 0 and 1 to total 4000, which is
        // 1500 plus 2500.
        a = addVideo(app, "Movies", "a.mp4", 1500);
        b = addVideo(app, "Movies", "b.mp4", 2500);
        c = addVideo(app, "DCIM/Camera", "c.mp4", 100);
        activity = HomeTest.launch(app);
        // Idling commits the fragment transaction and settle completes the list's load, so the
        // list can be looked up in flContent.
        HomeTest.home(activity).rootview.findViewById(R.id.allvideos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        list = (VideoListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    ActionMode mode() {
        // Reads the ListView's private action-mode field, which is null whenever no selection mode
        // is active.
        return ReflectionHelpers.getField(list.listView, "mChoiceActionMode");
    }

    /** Holds a finger on the row until the long press fires. */
    void longPress(int position) {
        View row = list.listView.getChildAt(position);
        // Touches the centre of the row, taking x from the row's width and y from its position in
        // the list.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for one second is longer than the long-press timeout, so the long press fires
        // before ACTION_UP arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.listView.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    void writeSettings(int mode) {
        // Sets the app op for write settings for this app's uid: MODE_ERRORED denies it and
        // MODE_ALLOWED grants it.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void listShowsEveryVideoAndItsBanner() throws Exception {
        assertEquals("All Videos", activity.getTitle().toString());
        assertEquals(3, list.listView.getAdapter().getCount());
        // All three rows are laid out as children, which other tests rely on when they use
        // getChildAt(position).
        assertEquals(3, list.listView.getChildCount());
        ViewGroup banner = list.getView().findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertNotNull(ReflectionHelpers.getField(list, "interstitialAd"));
        // After two seconds of idling, nothing delayed has finished the activity or replaced the
        // list fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isFinishing());
        assertSame(list, activity.getSupportFragmentManager().findFragmentById(R.id.flContent));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tapAsksForWriteSettingsThenPlays() throws Exception {
        // When denied, a tap shows a toast and starts the system write-settings screen for this
        // package for a result. A canceled result shows a second toast.
        writeSettings(AppOpsManager.MODE_ERRORED);
        list.listView.performItemClick(list.listView.getChildAt(1), 1, 1);
        assertEquals("Permission is required", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("This permission is required.", ShadowToast.getTextOfLatestToast());

        writeSettings(AppOpsManager.MODE_ALLOWED);
        // Once allowed, the same tap starts the player directly with a bundle holding the tapped
        // index and all three videos.
        list.listView.performItemClick(list.listView.getChildAt(1), 1, 1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        Bundle info = play.getBundleExtra("video_info");
        assertEquals(1, info.getInt("video_index"));
        List<Video> videos = (List<Video>) info.getSerializable("video_list");
        assertEquals(3, videos.size());

        // The player is built from the started intent, and its VideoView is the first child of the
        // content view.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        VideoView view = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(videos.get(1).getTitle(), player.getTitle().toString());
        assertEquals(videos.get(1).getData(), shadowOf(view).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        MediaController controller = ReflectionHelpers.getField(view, "mMediaController");
        // Next moves from index 1 to index 2, and the title follows. Pressing previous twice then
        // goes from 2 to 1 to 0.
        ReflectionHelpers.<View.OnClickListener>getField(controller, "mNextListener").onClick(null);
        assertEquals(videos.get(2).getData(), shadowOf(view).getVideoPath());
        assertEquals(videos.get(2).getTitle(), player.getTitle().toString());
        View.OnClickListener previous = ReflectionHelpers.getField(controller, "mPrevListener");
        previous.onClick(null);
        previous.onClick(null);
        assertEquals(videos.get(0).getData(), shadowOf(view).getVideoPath());
    }

    @Test
    public void longPressesCountTheSelection() {
        longPress(0);
        longPress(2);
        // Each long press adds a row, and the mode title counts the selection. The rl view is
        // hidden while the mode is active. A plain click in this mode deselects row 0, leaving
        // one.
        assertEquals("2 selected", mode().getTitle().toString());
        assertEquals(View.GONE, list.getView().findViewById(R.id.rl).getVisibility());
        list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
        assertEquals("1 selected", mode().getTitle().toString());
    }

    @Test
    public void deleteAsksThenRemovesFilesAndRows() throws Exception {
        longPress(0);
        Video first = (Video) list.listView.getAdapter().getItem(0);
        // Cancel in the confirmation dialog keeps the action mode and leaves all three videos in
        // the store.
        mode().getMenu().performIdentifierAction(R.id.delete, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.delete_video), ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertNotNull(mode());
        assertEquals(3, new VideoLoader(app).loadAllVideos().size());

        mode().getMenu().performIdentifierAction(R.id.delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Only the background thread is drained here, so the adapter still holds 3 rows until the
        // main looper delivers the result. After that the file and its row are gone, the mode has
        // ended and rl is visible again.
        BACKGROUND.submit(() -> { }).get();
        assertEquals(3, list.listView.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(first.getData()).exists());
        assertEquals(2, new VideoLoader(app).loadAllVideos().size());
        assertEquals(2, list.listView.getAdapter().getCount());
        assertNull(mode());
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.rl).getVisibility());
    }

    @Test
    public void infoShowsOneVideoOrTheTotal() {
        longPress(0);
        Video first = (Video) list.listView.getAdapter().getItem(0);
        mode().getMenu().performIdentifierAction(R.id.info, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(first.getTitle(), text(dialog, R.id.video_title));
        assertEquals(first.getName(), text(dialog, R.id.video_name));
        assertEquals(first.getData(), text(dialog, R.id.video_path));
        assertEquals(first.getDateAdded(), text(dialog, R.id.video_date_added));
        assertEquals("video/mp4", text(dialog, R.id.video_mime));
        assertEquals("1280x720", text(dialog, R.id.video_resolution));
        // 65000 ms gives "1:05". 1500 bytes divided by 1024 is about 1.46, which is shown as "1.5
        // KB".
        assertEquals("1:05", text(dialog, R.id.video_duration));
        assertEquals("1.5 KB", text(dialog, R.id.video_size));
        dialog.findViewById(R.id.btn_ok).performClick();

        // Adds row 1 to the selection. With two selected, the dialog shows the count and the
        // summed size of 1500 plus 2500, formatted in steps of 1024.
        longPress(1);
        mode().getMenu().performIdentifierAction(R.id.info, 0);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("2", text(dialog, R.id.total_selected));
        assertEquals(SizeFormatter.formatSize(4000, false), text(dialog, R.id.video_size));
    }

    @Test
    public void loadOutlivingItsActivityKeepsTheAppUp() throws Exception {
        List<Runnable> held = new ArrayList<>();
        // Loads are held instead of run. Going home and reopening the list queues a new load, and
        // the activity is then recreated. The held tasks run only after their activity is gone,
        // and the final idle delivers their results. The test passes if nothing throws.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        list.getView().findViewById(R.id.back).performClick();
        assertHomeAndReopen();
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        for (Runnable task : held) {
            task.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void backArrowKeyAndSystemBackBringHome() throws Exception {
        // The on-screen back arrow, the back key and system back each return to home. A second
        // system back from home finishes the activity.
        list.getView().findViewById(R.id.back).performClick();
        assertHomeAndReopen();
        View root = list.getView();
        // The root must hold focus to receive the dispatched back key.
        root.setFocusableInTouchMode(true);
        root.requestFocus();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertHomeAndReopen();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HomeTest.home(activity) instanceof HomeFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Idles so that the return to home is committed, then reopens the list and rebinds list to the
     * new fragment for later steps.
     */
    void assertHomeAndReopen() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HomeTest.home(activity) instanceof HomeFragment);
        HomeTest.home(activity).rootview.findViewById(R.id.allvideos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        list = (VideoListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }
}
