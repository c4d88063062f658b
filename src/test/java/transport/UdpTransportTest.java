package transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.discovery.Route;
import channel.ConnectionRequest;
import service.PlatformManager;
import thrift.TTransportException;

/** The UDP data channel the platform's environment offers. */
@RunWith(RobolectricTestRunner.class)
public class UdpTransportTest {

	static void send(UdpClient client, String... datagrams) {
		for (String datagram : datagrams) {
			byte[] bytes = datagram.getBytes(StandardCharsets.UTF_8);
			client.write(bytes, 0, bytes.length);
			client.flush();
		}
	}

	@Test
	public void aClientAndAServerMadeByTheFactoryExchangeBytesOnLoopback() throws Exception {
		UdpTransportFactory factory = PlatformManager.getInstance().getFeature(UdpTransportFactory.class);
		// A request with no route gives the server end; the route taken from the server later
		// gives the client.
		UdpServer server = (UdpServer) factory.createTransport(new ConnectionRequest(null));
		server.open();
		Route route = factory.parseRoute(factory.getConnectionInfo(server));
		assertEquals("127.0.0.1", route.ipv4);
		assertEquals(server.socket.getLocalPort(), route.unsecurePort);
		UdpClient client = (UdpClient) factory.createTransport(new ConnectionRequest(route));
		client.open();

		byte[] hello = "hello ".getBytes(StandardCharsets.UTF_8);
		client.write(hello, 0, hello.length);
		send(client, "world", "second");
		byte[] received = new byte[64];
		int length = 0;
		// Reads may return fewer bytes than were sent, so the loop gathers all 17: "hello " (6)
		// and "world" (5), flushed together, plus "second" (6).
		while (length < 17) {
			length += server.read(received, length, received.length - length);
		}
		assertEquals("hello worldsecond", new String(received, 0, length, StandardCharsets.UTF_8));

		// a datagram longer than UDP carries fails to send; the next one still goes
		byte[] tooLong = new byte[65536];
		client.write(tooLong, 0, tooLong.length);
		try {
			client.flush();
			fail("sent " + tooLong.length + " bytes");
		} catch (TTransportException expected) {
			// Sent only after the expected failure; getting back exactly "third", not the 65536
			// zero bytes, shows the failed flush left nothing buffered.
			send(client, "third");
		}
		for (length = 0; length < 5;) {
			length += server.read(received, length, received.length - length);
		}
		assertEquals("third", new String(received, 0, length, StandardCharsets.UTF_8));
		client.close();
		server.close();
	}
}
