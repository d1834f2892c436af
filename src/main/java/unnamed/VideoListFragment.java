/*
 * Shows the videos of one folder, or of the whole device when no folder is given, as a list with a
 * banner ad and an interstitial ad. newInstance stores the folder path and name as arguments, and
 * onCreate reads them back. onCreateView starts LoadVideosTask, whose result becomes allVideos and
 * the list's adapter. A tap sends allVideos and the tapped index to the player activity; on
 * Android M and later this also needs the write-settings permission. Long-press selection runs
 * through MultiChoiceListener, which mirrors the checked items in videos for the delete and info
 * actions; DeleteVideosTask then removes them through VideoLoader and from the adapter.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Activity.MainActivity;
import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Activity.Mainback;
import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Activity.VideoPlayerActivity;
import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Model.Video;
import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Mainback.BackListener so that handleBack can be registered in onCreateView.
 */
public class VideoListFragment extends Fragment implements Mainback.BackListener {

    /**
     * Folder path and display name, read from the arguments in onCreate; when both are null the
     * fragment lists all videos and onResume sets the title All Videos.
     */
    public String path,name;
    private VideoAdapter adapter;
    public ListView listView;
    /**
     * Position of the last tapped row, sent to the player as video_index.
     */
    private int selectedIndex;
    /**
     * Set when the delete action is chosen, so that DeleteVideosTask and onDestroyView can end the
     * selection mode.
     */
    private ActionMode actionMode;
    RelativeLayout  contentLayout;
    private  InterstitialAd interstitialAd;
    private AdView adView;

    /**
     * Created once in the constructor, so removeCallbacks in onResume matches the same instance
     * that was posted earlier.
     */
    private Runnable adRunnable;
    private Handler handler;
    /**
     * Delay in milliseconds before adRunnable runs after onResume posts it.
     */
    private static final long delayMillis = 4000;
    /**
     * When true, onResume cancels a queued adRunnable instead of posting a new one.
     */
    private boolean adPending = false;

    /**
     * Videos checked in the current selection mode, kept in step with the list's checks by
     * MultiChoiceListener and cleared when a new mode starts.
     */
    List<Video> videos;


    /**
     * The Handler binds to the looper of the thread that builds the fragment; both lists start
     * empty rather than null.
     */
    public VideoListFragment() {
        handler = new Handler();
        adRunnable = new AdDelayRunnable();
        videos=new ArrayList<>();
        allVideos=new ArrayList<>();
    }

    /**
     * Stores the folder path and name under the keys path and name, which onCreate reads back;
     * passing two nulls gives the all-videos list.
     */
    public static VideoListFragment newInstance(String p,String n){
        Bundle bundle=new Bundle();
        bundle.putString("path",p);
        bundle.putString("name",n);
        VideoListFragment fragment=new VideoListFragment();
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the arguments are read and uses getActivity(), which is set while onCreate
        // runs.
        setupInterstitialAd();
        if (getArguments() != null) {
            name=getArguments().getString("name");
            path=getArguments().getString("path");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        Mainback.setBackListener(this);
        View view=inflater.inflate(R.layout.fragment_folders,container,false);

        LinearLayout  adContainer = view.findViewById(R.id.banner_container);
        // The banner is created and added to banner_container as soon as the view exists;
        // onDestroyView destroys adView again.
        loadBannerAd(getActivity(),adContainer);


        listView =view.findViewById(R.id.listview);
        contentLayout =view.findViewById(R.id.rl);
        ImageView back=view.findViewById(R.id.back);
        // Replaces this fragment in flContent with a new HomeFragment tagged check, the same step
        // taken by the back key and by handleBack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.flContent, new HomeFragment(), "check");
                transaction.commit();
            }
        });

        // Without a name the title is left unchanged here; onResume sets All Videos later.
        if (name!=null){
            getActivity().setTitle(name);
        }

        ((MainActivity)getActivity()).active=false;

        // Loading runs off the UI thread and the adapter is set only when it finishes, so until
        // then the list has no rows to click.
        new LoadVideosTask().execute();
        listView.setOnItemClickListener(new ItemClickListener());
        // CHOICE_MODE_MULTIPLE_MODAL turns a long press into a contextual action mode that
        // MultiChoiceListener drives.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new MultiChoiceListener());
        return view;
    }



    @Override
    public void onDestroyView() {
        // Ends any open selection mode before the views it changes are torn down.
        if (actionMode != null)
            actionMode.finish();
        // Releases the banner created in onCreateView through loadBannerAd.
        adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases the interstitial created in onCreate.
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Load the videos of the folder, or all videos, in the background.
     */
    private class LoadVideosTask extends AsyncTask<Void, Void, Void> {

        // Taken while the fragment is attached: getActivity() is null once it detaches.
        private final Activity activity = getActivity();

        @Override
        protected Void doInBackground(Void... params) {
            // If either a path or a name is set, the folder query with path is used; all videos
            // are loaded only when both are null. The result replaces allVideos from the
            // background thread.
            if (path != null || name != null) {
                allVideos = new VideoLoader(activity).loadVideos(path);
            } else {
                allVideos = new VideoLoader(activity).loadAllVideos();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread, so it can set the adapter; activity is the one captured when
            // the task was built.
            adapter = new VideoAdapter(activity, allVideos);
            listView.setAdapter(adapter);
            super.onPostExecute(aVoid);
        }
    }

    private class DeleteVideosTask extends AsyncTask<Void,Void,Void>{

        /**
         * Captured when the task is built, as in LoadVideosTask, so the background work does not
         * depend on getActivity().
         */
        private final Activity activity = getActivity();

        @Override
        protected Void doInBackground(Void... voids) {
            // Deletes every video in the current selection. The adapter copy is changed and the
            // list refreshed only in onPostExecute on the UI thread.
            new VideoLoader(activity).deleteVideos(videos);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The adapter drops the deleted items before the mode ends; actionMode was stored when
            // the delete dialog opened, so it refers to this selection.
            adapter.removeVideos(videos);
            adapter.notifyDataSetChanged();
            actionMode.finish();
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Handle ListView selection events.
     */
    private class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {

        /**
         * Changes by one with each check or uncheck: checking three rows and then unchecking one
         * leaves 2, and the title reads 2 selected.
         */
        int selectedCount = 0;

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // The Video comes from the adapter, and List.remove drops the first element equal to
            // it when the row is unchecked.
            Video video = (Video) adapter.getItem(position);
            if (checked) {
                videos.add(video);
                ++selectedCount;
            } else {
                videos.remove(video);
                --selectedCount;
            }
            // The adapter keeps its own checks for drawing rows; clearSelection resets them when
            // the mode ends.
            adapter.setChecked(position, checked);
            mode.setTitle(selectedCount + " selected");
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            // The delete branch only opens a confirmation dialog and returns false; the deletion
            // waits for the OK button.
            switch (item.getItemId()) {
                case R.id.delete: {
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
                    View mView = layoutInflaterAndroid.inflate(R.layout.dialog_box_delete, null);
                    TextView message= (TextView) mView.findViewById(R.id.message);
                    TextView title=(TextView) mView.findViewById(R.id.title_text);
                    title.setText(getResources().getString(R.string.delete_video));
                    message.setText(getResources().getString(R.string.this_will_delete_video));
                    Button ok = (Button) mView.findViewById(R.id.btn_ok);
                    Button cancel = (Button) mView.findViewById(R.id.btn_cancel);
                    final Dialog dialog=new Dialog(getActivity());
                    dialog.setContentView(mView);
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                            Color.TRANSPARENT));
                    // Looks up the platform's titleDivider by name; the null check below covers
                    // the case where no such view is found.
                    int dividerId=dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                    View divider = dialog.findViewById(dividerId);
                    if(divider != null)
                        divider.setBackgroundColor(Color.TRANSPARENT);
                    dialog.show();
                    // Kept so that DeleteVideosTask can finish this mode once the deletion is
                    // done.
                    actionMode=mode;
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deletion runs in the background over the current videos list, and
                            // the dialog closes at once.
                            new DeleteVideosTask().execute();
                            dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    return false;
                }
                case R.id.info:
                    // Exactly one checked video gets a full details dialog; any other count gets a
                    // summary with the number of videos and their combined size.
                    if (videos.size() == 1) {
                        LayoutInflater li = LayoutInflater.from(getActivity());
                        View vd = li.inflate(R.layout.dialog_box_details_video, null);
                        TextView title = (TextView) vd.findViewById(R.id.video_title);
                        TextView name = (TextView) vd.findViewById(R.id.video_name);
                        TextView path = (TextView) vd.findViewById(R.id.video_path);
                        TextView date = (TextView) vd.findViewById(R.id.video_date_added);
                        TextView mime=(TextView) vd.findViewById(R.id.video_mime);
                        TextView resolution=(TextView) vd.findViewById(R.id.video_resolution);
                        TextView duration=(TextView) vd.findViewById(R.id.video_duration);
                        TextView size = (TextView) vd.findViewById(R.id.video_size);
                        FloatingActionButton ok = (FloatingActionButton) vd.findViewById(R.id.btn_ok);

                        // A null entry shows only a toast with the count; the dialog still opens,
                        // with its fields left unset.
                        if (videos.get(0) == null){
                            Toast.makeText(getActivity(), "Size " + videos.size(), Toast.LENGTH_SHORT).show();
                        }
                        else {
                            title.setText(videos.get(0).getTitle());
                            name.setText(videos.get(0).getName());
                            path.setText(videos.get(0).getData());
                            date.setText(videos.get(0).getDateAdded());
                            mime.setText(videos.get(0).getMime());
                            resolution.setText(videos.get(0).getResolution());
                            duration.setText(videos.get(0).getDuration());
                            size.setText(videos.get(0).getSizeReadable());
                        }
                        final Dialog dialog=new Dialog(getActivity());
                        dialog.setContentView(vd);
                        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                                Color.TRANSPARENT));
                        int dividerId=dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                        View divider = dialog.findViewById(dividerId);
                        if(divider != null)
                            divider.setBackgroundColor(Color.TRANSPARENT);
                        dialog.show();
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                    } else {
                        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                        View vd = layoutInflater.inflate(R.layout.dialog_box_details_multiple_video, null);
                        TextView size = (TextView) vd.findViewById(R.id.video_size);
                        FloatingActionButton ok = (FloatingActionButton) vd.findViewById(R.id.btn_ok);
                        TextView selected=(TextView) vd.findViewById(R.id.total_selected);
                        selected.setText(""+videos.size());
                        // Sizes are summed as a long: 1,500,000 and 700,000 bytes give 2,200,000,
                        // which SizeFormatter.formatSize turns into the text shown.
                        long totalSize = 0;
                        for (Video v : videos) {
                            totalSize += v.getSize();
                        }
                        String readableSize = SizeFormatter.formatSize(totalSize, false);
                        size.setText(readableSize);
                        final Dialog dialog=new Dialog(getActivity());
                        dialog.setContentView(vd);
                        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                                Color.TRANSPARENT));
                        int dividerId=dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                        View divider = dialog.findViewById(dividerId);
                        if(divider != null)
                            divider.setBackgroundColor(Color.TRANSPARENT);
                        dialog.show();
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                // The info case has no return of its own, so after its dialog opens control
                // reaches this branch and returns false.
                default:
                    return false;
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Hides contentLayout while the selection mode lasts; onDestroyActionMode shows it
            // again.
            contentLayout.setVisibility(View.GONE);
            selectedCount = 0;
            // The ListView clears its checks without reporting them, so drop the old selection too
            videos.clear();
            MenuInflater inflater = getActivity().getMenuInflater();
            inflater.inflate(R.menu.menu_cab_videos, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu needs no update.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resets the adapter's checks; videos keeps its items until the next mode starts.
            adapter.clearSelection();
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handle click events.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter was built from allVideos, so this position indexes that list.
            selectedIndex = position;
            // Below Android M no permission check is made, and an interstitial is shown after the
            // player starts. From M on, the player opens only if the app may write system
            // settings.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("video_index", selectedIndex);
                // The whole list is sent so the player can move between videos, starting at
                // video_index.
                bundle.putSerializable("video_list", (java.io.Serializable) allVideos);
                intent.putExtra("video_info", bundle);
                startActivity(intent);
                showInterstitialAd();

            }else {
                if (Settings.System.canWrite(getActivity())) {
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("video_index", selectedIndex);
                    bundle.putSerializable("video_list", (java.io.Serializable) allVideos);
                    intent.putExtra("video_info", bundle);
                    startActivity(intent);

                }else {
                    Toast.makeText(getActivity(), "Permission is required", Toast.LENGTH_SHORT).show();
                    // Opens the system screen where the user can let this package modify system
                    // settings; the result arrives in onActivityResult with request code 0.
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    startActivityForResult(intent,0);
                }
            }

        }
    }

    /**
     * Written on the background thread by LoadVideosTask, and read on the UI thread by its
     * onPostExecute and by row clicks.
     */
    List<Video> allVideos;


    /**
     * Builds a banner ad view 50 dp high with the placement id from the string resource
     * fb_banner1, starts loading it and adds it to adContainer.
     */
    public  void loadBannerAd(final Activity activity,final LinearLayout adContainer) {

        adView = new AdView(activity, activity.getString(R.string.fb_banner1), AdSize.BANNER_HEIGHT_50);
        // Request an ad
        adView.loadAd();
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        adView.buildLoadAdConfig().withAdListener(adListener);
        adContainer.addView(adView);

    }


    public void setupInterstitialAd(){
        // Creates the interstitial with the id from a string resource and loads it at once, with
        // callbacks that take no action, so showInterstitialAd can show it later.
        interstitialAd = new InterstitialAd(getActivity(),getResources().getString(R.string.fbintertital5));
        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }
    /**
     * Shows the interstitial only when it exists, has finished loading and is not invalidated;
     * otherwise it returns silently, so a tap never waits for an ad.
     */
    private void showInterstitialAd() {

        // check if ad is null
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            return;
        }
        // check if ad is already expired or invalidated, and do not show ad if that is the case.
        if (interstitialAd.isAdInvalidated()) {
            return;
        }
        // Show the ad
        interstitialAd.show();
    }

    @Override
    public void onResume() {
        // Sets the title on every resume, using All Videos when no folder name was given.
        if (name!=null){
            getActivity().setTitle(name);
        }else {
            getActivity().setTitle("All Videos");
        }

        // Either cancels a queued adRunnable or schedules it delayMillis (4000 ms) from now;
        // removeCallbacks does nothing when none is queued.
        if (adPending) {
            handler.removeCallbacks(adRunnable);
        } else {
            handler.postDelayed(adRunnable, delayMillis);
        }
        super.onResume();
        // The key listener is set again on each resume. It acts only on key release, so one back
        // press triggers a single replacement and not one each for down and up.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v,int keyCode, KeyEvent event) {
                if (event.getAction()==KeyEvent.ACTION_UP){
                    switch (keyCode){
                        case KeyEvent.KEYCODE_BACK:
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.flContent, new HomeFragment(), "check");
                            transaction.commit();
                            // Returning true consumes the back key so the view does not handle it
                            // further.
                            return true;
                    }

                }
                return false;
            }
        });
    }

    /**
     * The instance that onResume posts to handler and removes from it.
     */
    private  class AdDelayRunnable implements Runnable {
        @Override
        public void run() {
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only checks the permission again, whatever the request code; once it is granted, the
        // user must tap the video again to open it.
        if (!Settings.System.canWrite(getActivity())) {
            Toast.makeText(getActivity(), "This permission is required.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handleBack() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flContent, new HomeFragment(), "check");
        transaction.commit();
    }
}
