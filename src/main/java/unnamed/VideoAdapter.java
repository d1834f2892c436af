/*
 * Feeds a ListView with title and duration rows. The adapter keeps the caller's list itself, so
 * position, item and id all refer to that list, and removeVideos changes it for the caller too.
 * Checked marks are kept by position and colour the rows as they are drawn.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Model.Video;
import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.R;

import java.util.List;

/**
 * Rows of title and duration over the very list it is given, so positions index that list; checked
 * rows take the selected colour.
 */
public class VideoAdapter extends BaseAdapter {

    private final Context context;
    private final List<Video> videos;
    /**
     * Keyed by row position; a position never set reads as false.
     */
    private final SparseBooleanArray checked = new SparseBooleanArray();

    public VideoAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in full, background included, so it never keeps the previous
        // row's colour.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        Video video = videos.get(position);
        ((TextView) row.findViewById(R.id.title)).setText(video.getTitle());
        ((TextView) row.findViewById(R.id.duration)).setText(video.getDuration());
        row.setBackgroundColor(checked.get(position) ? ContextCompat.getColor(context, R.color.selected_row) : Color.TRANSPARENT);
        return row;
    }

    public void setChecked(int position, boolean isChecked) {
        checked.put(position, isChecked);
        // Redraws the visible rows so the new colour shows at once.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        checked.clear();
        notifyDataSetChanged();
    }

    /**
     * Drops the videos from the list; the caller refreshes the rows on the UI thread.
     */
    public void removeVideos(List<Video> removed) {
        // Video defines no equals, so only the very instances held in the list are dropped.
        videos.removeAll(removed);
    }
}
