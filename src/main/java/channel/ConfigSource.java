/*
 * Lets InetTransportFactory.compareTo rank any config holder it is given.
 */
package channel;

/** Has a channel config. */
public interface ConfigSource {
	ChannelConfig getConfig();
}
