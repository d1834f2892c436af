/*
 * One Robolectric walk through the folders screen of the real app. It runs AsyncTask work on
 * VideoListTest's executor, grants storage, adds two videos under Movies and one under
 * DCIM/Camera, launches from the manifest and opens the folders card. It then expects two rows,
 * opens Camera, checks the single video listed there, and returns to Home first by system back and
 * then by the screen's back image.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListAdapter;

import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Activity.MainActivity;
import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Model.Video;
import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    @Test
    public void folderRowOpensThatFoldersVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(VideoListTest.BACKGROUND);
        shadowOf(app).grantPermissions(HomeTest.STORAGE);
        VideoListTest.addVideo(app, "Movies", "a.mp4", 10);
        VideoListTest.addVideo(app, "Movies", "b.mp4", 10);
        // The returned file is kept to compare with the listed video's path.
        File camera = VideoListTest.addVideo(app, "DCIM/Camera", "c.mp4", 10);
        MainActivity activity = HomeTest.launch(app);
        HomeTest.home(activity).rootview.findViewById(R.id.folders).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VideoListTest.settle();

        FoldersFragment folders = (FoldersFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
        ListAdapter rows = folders.listView.getAdapter();
        assertEquals(2, rows.getCount());
        // Row order follows the media store's, so the Camera row is looked up rather than assumed.
        int cameraRow = "Camera".equals(rows.getItem(0)) ? 0 : 1;
        // The label is only the last segment, "Camera", not "DCIM/Camera".
        assertEquals("Camera", rows.getItem(cameraRow));
        folders.listView.performItemClick(null, cameraRow, cameraRow);
        shadowOf(Looper.getMainLooper()).idle();
        VideoListTest.settle();

        VideoListFragment list = (VideoListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
        assertEquals("Camera", activity.getTitle().toString());
        assertEquals(1, list.listView.getAdapter().getCount());
        assertEquals(camera.getPath(), ((Video) list.listView.getAdapter().getItem(0)).getData());
        // MainActivity.active is false off Home, so back goes through Mainback, and the test
        // expects Home afterwards.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HomeTest.home(activity) instanceof HomeFragment);

        HomeTest.home(activity).rootview.findViewById(R.id.folders).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The back image of the FoldersFragment now in R.id.flContent.
        activity.getSupportFragmentManager().findFragmentById(R.id.flContent).getView().findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HomeTest.home(activity) instanceof HomeFragment);

        // A load that outlives its activity ends quietly.
        List<Runnable> held = new ArrayList<>();
        // Tasks submitted from here on are only kept in held, not run.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        HomeTest.home(activity).rootview.findViewById(R.id.folders).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.recreate();
        // The kept load runs after the activity it started in was recreated, and the idle that
        // follows delivers its result.
        held.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
