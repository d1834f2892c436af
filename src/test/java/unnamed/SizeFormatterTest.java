/*
 * Checks that formatSize steps by 1024, or by 1000 when the flag is true, with one decimal, and
 * that it stops at GB.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SizeFormatterTest {

    @Test
    public void stepsOf1024OrOf1000UpToGigabytes() {
        assertEquals("512.0 B", SizeFormatter.formatSize(512, false));
        assertEquals("1.0 KB", SizeFormatter.formatSize(1024, false));
        // 1000 is below the 1024 step, so it stays in bytes.
        assertEquals("1000.0 B", SizeFormatter.formatSize(1000, false));
        assertEquals("1.0 KB", SizeFormatter.formatSize(1000, true));
        assertEquals("1.5 MB", SizeFormatter.formatSize(1536L * 1024, false));
        assertEquals("2.5 GB", SizeFormatter.formatSize(2_500_000_000L, true));
        // GB is the largest unit, so 2048 GB is not divided further.
        assertEquals("2048.0 GB", SizeFormatter.formatSize(2048L << 30, false));
    }
}
