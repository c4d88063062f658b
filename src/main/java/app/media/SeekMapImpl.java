/*
 * Seek table built from parallel arrays of sample times and byte offsets. It always reports itself
 * seekable, maps byte offsets to times, and maps a time to a pair of seek points.
 */
package app.media;

public final class SeekMapImpl implements SeekTable {
  /**
   * Indexed together with offsets, since an index found in one array is used to read the other, so
   * both must have the same length.
   */
  public final long[] timesUs;
  public final long[] offsets;
  public final long startOffset;
  public final long durationUs;

  @Override
  public final long getDurationUs() {
    return this.durationUs;
  }

  @Override
  public final long getStartOffset() {
    return this.startOffset;
  }

  @Override
  public final boolean isSeekable() {
    return true;
  }

  @Override
  public final long getTimeUsForOffset(long offset) {
    return this.timesUs[ArraySearch.binarySearchFloor(this.offsets, offset, true)];
  }

  @Override
  public final SeekPointPair getSeekPoints(long timeUs) {
    int index = ArraySearch.binarySearchFloor(this.timesUs, timeUs, true);
    long foundTimeUs = this.timesUs[index];
    SeekPosition position = new SeekPosition(foundTimeUs, this.offsets[index]);
    // If the found entry is at or past timeUs, or is the last one, the same point is returned
    // twice. Otherwise it is paired with the next entry.
    if (foundTimeUs >= timeUs || index == this.timesUs.length - 1) {
      return new SeekPointPair(position, position);
    } else {
      int i = index + 1;
      SeekPosition nextPosition = new SeekPosition(this.timesUs[i], this.offsets[i]);
      return new SeekPointPair(position, nextPosition);
    }
  }

  public SeekMapImpl(long[] timesUs, long[] offsets, long startOffset, long durationUs) {
    this.timesUs = timesUs;
    this.offsets = offsets;
    this.startOffset = startOffset;
    this.durationUs = durationUs;
  }
}
