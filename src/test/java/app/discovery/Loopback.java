/*
 * Joins a client protocol to a processor on the same thread. Writes collect in a request buffer,
 * flush runs the processor on them, and reads are served from one reply buffer that the processor
 * fills.
 */
package app.discovery;

import thrift.TBinaryProtocol;
import thrift.TMemoryBuffer;
import thrift.TTransport;
import thrift.TProcessor;

/** A client transport whose flush runs a processor on the bytes written and serves its reply. */
public final class Loopback extends TTransport {

    private final TProcessor processor;
    private TMemoryBuffer request = new TMemoryBuffer();
    private final TMemoryBuffer reply = new TMemoryBuffer();

    public Loopback(TProcessor processor) {
        this.processor = processor;
    }

    @Override public boolean isOpen() { return true; }
    @Override public void open() { }
    @Override public void close() { }
    @Override public int read(byte[] buf, int off, int len) { return reply.read(buf, off, len); }
    @Override public void write(byte[] buf, int off, int len) { request.write(buf, off, len); }

    @Override
    public void flush() {
        TMemoryBuffer call = request;
        // The buffer is swapped before processing, so anything written meanwhile starts a new
        // request.
        request = new TMemoryBuffer();
        processor.process(new TBinaryProtocol(call), new TBinaryProtocol(reply));
    }
}
