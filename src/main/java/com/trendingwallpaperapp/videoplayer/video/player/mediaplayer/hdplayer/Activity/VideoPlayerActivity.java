package com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Model.Video;

import java.util.List;

/**
 * Plays one video of the list that VideoListFragment sends in the "video_info" bundle; the
 * controller's previous and next buttons step through that list.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    private List<Video> videos;
    private int index;
    private VideoView videoView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("video_info");
        videos = (List<Video>) bundle.getSerializable("video_list");
        index = bundle.getInt("video_index");
        videoView = new VideoView(this);
        setContentView(videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play(index + 1);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play(index - 1);
            }
        });
        videoView.setMediaController(mediaController);
        play(index);
    }

    // Positions outside the list are ignored, so next on the last video keeps playing it.
    private void play(int position) {
        if (position < 0 || position >= videos.size()) {
            return;
        }
        index = position;
        Video video = videos.get(position);
        setTitle(video.getTitle());
        videoView.setVideoPath(video.getData());
        videoView.start();
    }
}
