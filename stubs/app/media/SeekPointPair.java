// Stands in for ExoPlayer's SeekMap.SeekPoints.
package app.media;

public final class SeekPointPair {
    public final SeekPosition first;
    public final SeekPosition second;

    public SeekPointPair(SeekPosition first, SeekPosition second) {
        // Null is accepted here; ExoPlayer's SeekPoints constructor throws on null.
        this.first = first;
        this.second = second;
    }
}
