/*
 * Checks that loadVideos returns only the videos directly inside the given folder, not those in
 * its subfolders, and formats durations as m:ss. It also checks that deleteVideos removes both the
 * files and their store rows.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Application;

import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoLoaderTest {

    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void folderHoldsOnlyItsOwnVideosAndDeleteTakesFileAndRow() throws Exception {
        File top = VideoListTest.addVideo(app, "Movies", "top.mp4", 10);
        File nested = VideoListTest.addVideo(app, "Movies/Trips", "nested.mp4", 10);
        VideoLoader loader = new VideoLoader(app);

        // top's parent is the Movies folder. nested lives in Movies/Trips, so it must be left out.
        List<Video> folder = loader.loadVideos(top.getParent());
        assertEquals(1, folder.size());
        assertEquals(top.getPath(), folder.get(0).getData());
        assertEquals("1:05", folder.get(0).getDuration());

        // Deleting the folder's single video must leave nested's file and row untouched.
        loader.deleteVideos(folder);
        assertFalse(top.exists());
        assertTrue(nested.exists());
        List<Video> left = loader.loadAllVideos();
        assertEquals(1, left.size());
        assertEquals(nested.getPath(), left.get(0).getData());
    }
}
