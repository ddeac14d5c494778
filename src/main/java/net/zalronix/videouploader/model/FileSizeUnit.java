/*
 * Maps a byte count to a binary unit, where each unit is 1024 times the one before, and renders it
 * as a short number with that unit's suffix. Callers first pick a unit with unitFor and then call
 * format on that unit with the same size.
 */
package net.zalronix.videouploader.model;

import java.text.NumberFormat;

public enum FileSizeUnit {
    BYTE("B", 1L),
    KILOBYTE("KB",1024),
    MEGABYTE("MB",1048576),
    GIGABYTE("GB", 1073741824L),
    TERABYTE("TB",1099511627776L),
    PETABYTE("PB", 1125899906842624L),
    EXABYTE("EB",1152921504606846976L);

    public static final FileSizeUnit DEFAULT_UNIT = BYTE;

    private final long unitBytes;
    private final String suffix;

    /**
     * Shared by every constant: no digit grouping and at most one fraction digit, in the default
     * locale.
     */
    private static NumberFormat formatter = NumberFormat.getInstance();
    static {
        formatter.setGroupingUsed(false);
        formatter.setMinimumFractionDigits(0);
        formatter.setMaximumFractionDigits(1);
    }

    private FileSizeUnit(String suffix, long unitBytes) {
        this.suffix = suffix;
        this.unitBytes = unitBytes;
    }

    public static FileSizeUnit unitFor(long size) {
        // Positive sizes are negated so both signs compare against the same negative bounds, which
        // also keeps Long.MIN_VALUE from overflowing. For example, 1536 becomes -1536, which is
        // above -1048576, so KILOBYTE is chosen; exactly 1048576 is not above -1048576 and gives
        // MEGABYTE.
        size = size > 0 ? -size : size;
        FileSizeUnit unit = size > -1024 ? BYTE :
                size > -1048576 ? KILOBYTE :
                        size > -1073741824 ? MEGABYTE :
                                size > -1099511627776L ? GIGABYTE :
                                        size > -1125899906842624L ? TERABYTE :
                                                size > -1152921504606846976L ? PETABYTE :
                                                        EXABYTE;
        return unit;
    }

    public final String format(long size) {
        // For example, KILOBYTE.format(1536) is 1536 / 1024 = 1.5, giving "1.5 KB";
        // MEGABYTE.format(1048576) gives "1 MB".
        return formatter.format((double) size / unitBytes) + " " + suffix;
    }
}
