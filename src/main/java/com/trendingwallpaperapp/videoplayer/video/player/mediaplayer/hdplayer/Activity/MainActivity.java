package com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.R;

import unnamed.HomeFragment;

/**
 * Hosts the screens in R.id.flContent, starting with HomeFragment.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * True while HomeFragment is showing; the list screens set it to false.
     */
    public boolean active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, new HomeFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // On Home, back leaves the app; on a list screen the registered fragment handles it.
        if (active) {
            finish();
        } else {
            Mainback.handleBack();
        }
    }
}
