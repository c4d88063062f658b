package player.simple;

import app.discovery.DeviceCallback;

import rpc.ProtocolException;

/**
 * Remote player operations, each a single request and reply. Only the two callback methods omit
 * SimplePlayerException, because their replies carry no error field.
 */
public interface SimplePlayer {
  void addStatusCallback(DeviceCallback endpoint) throws ProtocolException;
  void removeStatusCallback(DeviceCallback endpoint) throws ProtocolException;
  MediaInfo getMediaInfo() throws SimplePlayerException, ProtocolException;
  PlayerStatus getStatus() throws SimplePlayerException, ProtocolException;
  void pause() throws SimplePlayerException, ProtocolException;
  long getDuration() throws SimplePlayerException, ProtocolException;
  long getPosition() throws SimplePlayerException, ProtocolException;
  void seek(SeekMode type, long offset) throws SimplePlayerException, ProtocolException;
  void play() throws SimplePlayerException, ProtocolException;
  void stop() throws SimplePlayerException, ProtocolException;
  void setMediaSource(String source, String metadata, boolean autoPlay, boolean muteInitially, String extras) throws SimplePlayerException, ProtocolException;
}
