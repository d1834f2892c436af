package com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Activity;

/**
 * Hands MainActivity's back press to the screen that registered last.
 */
public class Mainback {

    public interface BackListener {
        void handleBack();
    }

    private static BackListener backListener;

    public static void setBackListener(BackListener listener) {
        backListener = listener;
    }

    static void handleBack() {
        if (backListener != null) {
            backListener.handleBack();
        }
    }
}
