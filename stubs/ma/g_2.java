package ma;

/**
 * Stands in for Apache Thrift's TException (the runtime library the discovery model and its RPC
 * clients were generated against). The whole family is unchecked (the tree's throws clauses form a
 * cycle that checked exceptions could not satisfy).
 *
 * Runtime name map (stubs/), one class chain per concept, root first; the obfuscated names are thin:
 * - exception:        ma.g_2 <- ma.TProtocolException <- na.h_2 (protocol errors);
 *                     ma.g_2 <- ma.RpcException, rpc.RpcException, rpc.ProtocolException;
 *                     ma.g_2 <- rpc.ApplicationException (code) <- ma.ApplicationException <- ma.c_2;
 *                     ma.g_2 <- pa.e_2 (transport, code p) <- thrift.TTransportException
 * - protocol:         app.media.Protocol (binary) <- app.media.TProtocol <- app.media.ea0 (short aliases)
 * - field header:     wire.FieldHeader <- na.FieldHeader <- na.TField <- protocol.TField <- na.c_2
 * - list header:      wire.ListHeader <- na.ListHeader <- na.TList <- na.e_2
 * - map header:       wire.MapHeader <- na.MapHeader <- na.f_2
 * - message header:   na.MessageHeader <- protocol.TMessage <- na.g_2
 * - skip:             app.compat2.ProtocolUtil <- app.compat2.FieldSkipper; app.compat2.k0_2.f, n5.k0_2.f
 * - transport:        transport.TTransport <- pa.Transport <- pa.d_2 (short aliases) <- thrift.TTransport
 *                     <- thrift.TMemoryBuffer (in memory), thrift.TSocket (TCP)
 * - server transport: androidx.activity.result.d_2 <- pa.b_2 (TCP server socket)
 * - client/factory:   ma.j_2 <- ma.ServiceClient, rpc.ServiceClient; ma.k_2 <- ma.ServiceClientFactory, rpc.ServiceClientFactory
 * - processor:        ma.h_2 <- rpc.Processor
 * - enum:             rpc.TEnum <- rpc.ValueEnum <- ma.f_2
 * - hash builders:    ma.a_2, ma.HashBuilder, rpc.HashBuilder
 */
public class g_2 extends RuntimeException {

    public g_2(String message) {
        super(message);
    }

    public g_2(String message, Throwable cause) {
        super(message, cause);
    }
}
