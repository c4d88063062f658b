/*
 * InternalChannel implements this; there, both open calls return the same kind of connection and
 * ignore the timeout.
 */
package channel;

import transport.Transport;

/** An internal channel: connects to the services of this process by sid. */
public interface Channel {
	String getChannelName();

	Transport openStream(String sid, int timeoutMillis);

	Transport openChannel(String sid, int timeoutMillis);
}
