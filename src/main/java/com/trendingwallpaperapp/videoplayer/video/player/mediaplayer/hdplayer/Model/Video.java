package com.trendingwallpaperapp.videoplayer.video.player.mediaplayer.hdplayer.Model;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.SizeFormatter;

/**
 * One row of the media store's video table. Serializable, because the play tap sends the whole
 * list to the player in a Bundle.
 */
public class Video implements Serializable {

    private final String title;
    private final String name;
    private final String data;
    private final long dateAdded;
    private final String mime;
    private final String resolution;
    private final long duration;
    private final long size;

    /**
     * @param dateAdded seconds since the epoch, as the media store keeps it
     * @param duration  milliseconds
     * @param size      bytes
     */
    public Video(String title, String name, String data, long dateAdded, String mime, String resolution, long duration, long size) {
        this.title = title;
        this.name = name;
        this.data = data;
        this.dateAdded = dateAdded;
        this.mime = mime;
        this.resolution = resolution;
        this.duration = duration;
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    /** The file's path. */
    public String getData() {
        return data;
    }

    public String getDateAdded() {
        return DateFormat.getDateTimeInstance().format(new Date(dateAdded * 1000));
    }

    public String getMime() {
        return mime;
    }

    /** Width x height, like 1280x720. */
    public String getResolution() {
        return resolution;
    }

    /** Like 1:05, or 1:01:05 from an hour on. */
    public String getDuration() {
        long seconds = duration / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public long getSize() {
        return size;
    }

    public String getSizeReadable() {
        return SizeFormatter.formatSize(size, false);
    }
}
