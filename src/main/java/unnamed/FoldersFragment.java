/*
 * Shows one row per folder that holds videos and opens a folder's videos on tap. onCreateView
 * registers the fragment with Mainback, clears MainActivity.active and starts LoadFoldersTask,
 * which reads every video off the main thread and collects their distinct parent folders.
 * onPostExecute stores those paths in folderPaths and fills listView with each folder's last name
 * segment in the same order, so a row position indexes folderPaths. Back, from the back image or
 * from MainActivity's back press, puts a new HomeFragment into R.id.flContent.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Activity.MainActivity;
import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Activity.Mainback;
import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Model.Video;
import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists one row per folder that holds videos; a tap opens that folder's videos in
 * VideoListFragment.
 */
public class FoldersFragment extends Fragment implements Mainback.BackListener {

    public ListView listView;
    /** The path of each row's folder, in row order. */
    private List<String> folderPaths = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The last registration wins, so MainActivity's back press reaches this fragment until
        // another screen registers.
        Mainback.setBackListener(this);
        View view = inflater.inflate(R.layout.fragment_folders, container, false);
        listView = view.findViewById(R.id.listview);
        ImageView back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });
        ((MainActivity) getActivity()).active = false;
        // The list stays empty until onPostExecute sets its adapter.
        new LoadFoldersTask().execute();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                // Path and title come from the same folderPaths entry: "/sdcard/DCIM/Camera" gives
                // the title "Camera".
                transaction.replace(R.id.flContent, VideoListFragment.newInstance(folderPaths.get(position), new File(folderPaths.get(position)).getName()));
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        return view;
    }

    /**
     * Groups all videos by their parent folder in the background, in the order first met.
     */
    private class LoadFoldersTask extends AsyncTask<Void, Void, List<String>> {

        // Taken while the fragment is attached: getActivity() is null once it detaches.
        private final Activity activity = getActivity();

        @Override
        protected List<String> doInBackground(Void... params) {
            List<String> paths = new ArrayList<>();
            for (Video video : new VideoLoader(activity).loadAllVideos()) {
                // getParent() is null for a path with no separator, and such a video gets no row.
                String folder = new File(video.getData()).getParent();
                // contains() keeps first-met order: videos at Movies/a, DCIM/Camera/c and Movies/b
                // give Movies, then DCIM/Camera.
                if (folder != null && !paths.contains(folder)) {
                    paths.add(folder);
                }
            }
            return paths;
        }

        @Override
        protected void onPostExecute(List<String> paths) {
            // Set before the adapter, so each row the list shows already has its path at the same
            // position.
            folderPaths = paths;
            List<String> folderNames = new ArrayList<>();
            for (String folder : paths) {
                // Two folders with the same last segment under different parents show the same
                // label but keep their own paths.
                folderNames.add(new File(folder).getName());
            }
            listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, folderNames));
        }
    }

    @Override
    public void handleBack() {
        // getActivity() is used directly, so the fragment must be attached.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flContent, new HomeFragment(), "check");
        transaction.commit();
    }
}
