/*
 * Player operations a caller can invoke, which SimplePlayerClient carries out as one blocking
 * request and reply each. Every method can throw TException, and all except the two callback
 * methods can also throw SimplePlayerException carrying an ErrorCode and message.
 */
package player.simple;

import app.discovery.DeviceCallback;

import thrift.TException;

public interface SimplePlayer {
  void addStatusCallback(DeviceCallback endpoint) throws TException;
  void removeStatusCallback(DeviceCallback endpoint) throws TException;
  MediaInfo getMediaInfo() throws SimplePlayerException, TException;
  PlayerStatus getStatus() throws SimplePlayerException, TException;
  void pause() throws SimplePlayerException, TException;
  long getDuration() throws SimplePlayerException, TException;
  long getPosition() throws SimplePlayerException, TException;
  void seek(SeekMode type, long offset) throws SimplePlayerException, TException;
  void play() throws SimplePlayerException, TException;
  void stop() throws SimplePlayerException, TException;
  /**
   * In the client, a null source, metadata or extras is left out of the request rather than sent.
   * The two booleans are always sent.
   */
  void setMediaSource(String source, String metadata, boolean autoPlay, boolean muteInitially, String extras) throws SimplePlayerException, TException;
}
