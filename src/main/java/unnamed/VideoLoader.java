/*
 * Turns the media store's external video rows into Video objects, and removes videos from disk and
 * store. loadAllVideos queries the eight COLUMNS and builds each Video from them by position;
 * loadVideos filters that full list by parent folder; deleteVideos deletes each file, then looks
 * up its rows by path and deletes them one at a time.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Model.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and deletes videos through the media store's external video table.
 */
public class VideoLoader {

    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Order matters: loadAllVideos reads these by index 0 to 7, in the order of Video's
     * constructor.
     */
    private static final String[] COLUMNS = {
            MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};

    private final ContentResolver resolver;

    public VideoLoader(Context context) {
        this.resolver = context.getContentResolver();
    }

    public ArrayList<Video> loadAllVideos() {
        ArrayList<Video> videos = new ArrayList<>();
        // No selection and no sort order, so every row comes back in the provider's default order.
        Cursor cursor = resolver.query(VIDEOS, COLUMNS, null, null, null);
        // A null cursor gives an empty list rather than an exception.
        if (cursor == null) {
            return videos;
        }
        try {
            while (cursor.moveToNext()) {
                videos.add(new Video(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3),
                        cursor.getString(4), cursor.getString(5), cursor.getLong(6), cursor.getLong(7)));
            }
        } finally {
            cursor.close();
        }
        return videos;
    }

    /**
     * The videos directly in the folder at path; those in its subfolders are left out.
     */
    public ArrayList<Video> loadVideos(String path) {
        ArrayList<Video> videos = new ArrayList<>();
        // Each call queries the whole table again. The parent must match exactly: "/sdcard/Movies"
        // matches "/sdcard/Movies/a.mp4", but "/sdcard/Movies/" matches nothing.
        for (Video video : loadAllVideos()) {
            if (path.equals(new File(video.getData()).getParent())) {
                videos.add(video);
            }
        }
        return videos;
    }

    /**
     * Deletes each video's file and its media store row.
     */
    public void deleteVideos(List<Video> videos) {
        for (Video video : videos) {
            // The result of delete() is not checked, so the rows are looked up and removed whether
            // or not the file went.
            new File(video.getData()).delete();
            // Rows are deleted by their item uri, which every media store version accepts.
            Cursor cursor = resolver.query(VIDEOS, new String[]{MediaStore.Video.Media._ID},
                    MediaStore.Video.Media.DATA + " = ?", new String[]{video.getData()}, null);
            if (cursor == null) {
                continue;
            }
            try {
                // Every row whose path equals the video's is deleted, so duplicate rows go too.
                while (cursor.moveToNext()) {
                    resolver.delete(ContentUris.withAppendedId(VIDEOS, cursor.getLong(0)), null, null);
                }
            } finally {
                cursor.close();
            }
        }
    }
}
