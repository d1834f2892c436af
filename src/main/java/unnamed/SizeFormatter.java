package unnamed;

import java.util.Locale;

/**
 * Readable byte counts for the video details dialogs.
 */
public final class SizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * One decimal and the largest unit up to GB that keeps the value at 1 or more: steps of 1000
     * when si is true, of 1024 when it is false. For example 4000 bytes give "3.9 KB", or "4.0 KB"
     * with si.
     */
    public static String formatSize(long bytes, boolean si) {
        int step = si ? 1000 : 1024;
        double value = bytes;
        int unit = 0;
        while (value >= step && unit < UNITS.length - 1) {
            value /= step;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
    }
}
