/*
 * Serves a player that holds one 60 000 ms movie on a loopback socket and drives it through
 * SimplePlayerClient. It checks that calls, return values, declared errors and callback
 * registration all cross the connection. connect must run before any client call, and close shuts
 * both ends after each test.
 */
package player.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetSocketAddress;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;

import app.discovery.DeviceCallback;
import thrift.TBinaryProtocol;
import thrift.TSocket;
import tvplayer.PlayerStandIn;
import thrift.TServerSocket;

public class SimplePlayerClientTest {

    /**
     * Port 0, so the system picks a free port, which connect reads back with getPort.
     */
    private final TServerSocket server = new TServerSocket(new InetSocketAddress("127.0.0.1", 0));
    private final PlayerStandIn player = new PlayerStandIn(Collections.singletonMap("movie.mp4", 60_000L));
    private TSocket socket;

    private SimplePlayer connect() {
        player.serve(server);
        // A 5000 ms socket timeout makes a hung call fail instead of blocking the test.
        socket = new TSocket("127.0.0.1", server.getPort(), 5000);
        socket.open();
        return (SimplePlayer) new SimplePlayerClient.SimplePlayerClientFactory().create(new TBinaryProtocol(socket));
    }

    @After
    public void close() {
        if (socket != null) {
            socket.close();
        }
        server.close();
    }

    @Test
    public void controlsThePlayerOverASocket() throws Exception {
        SimplePlayer client = connect();
        client.setMediaSource("movie.mp4", "meta", false, true, null);
        assertEquals(60_000L, client.getDuration());
        assertEquals("meta", client.getMediaInfo().metadata);
        client.play();
        client.seek(SeekMode.VALUE_0, 30_000L);
        client.pause();
        long paused = client.getPosition();
        // Playback runs between play and pause, so the position is at least the 30 000 ms seek
        // target. The 10 s upper bound leaves room for a slow run.
        assertTrue(paused >= 30_000L && paused < 40_000L);
        // Paused, so a second read gives the same position.
        assertEquals(paused, client.getPosition());
        client.stop();
        assertEquals(0L, client.getPosition());
        assertSame(PlayerState.VALUE_4, client.getStatus().state);
        client.addStatusCallback(new DeviceCallback());
        assertEquals(1, player.callbackCount());
    }

    @Test
    public void playerErrorReachesTheCaller() throws Exception {
        SimplePlayer client = connect();
        try {
            // play before any media source is set must fail with a declared error.
            client.play();
            fail();
        } catch (SimplePlayerException e) {
            assertSame(ErrorCode.VALUE_2, e.error);
        }
        // the connection stays usable after a declared error
        client.setMediaSource("movie.mp4", null, true, false, null);
        assertEquals(60_000L, client.getDuration());
    }
}
