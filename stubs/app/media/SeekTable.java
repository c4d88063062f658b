// Stands in for ExoPlayer's SeekMap.
package app.media;

public interface SeekTable {
    long getDurationUs();

    long getStartOffset();

    boolean isSeekable();

    long getTimeUsForOffset(long offset);

    SeekPointPair getSeekPoints(long timeUs);
}
