/**
 * The Thrift-style runtime: stands in for Apache Thrift's Java library (libthrift), which the
 * discovery model and its RPC clients were generated against. One class per concept, under
 * Thrift's own names, with Apache Thrift's binary protocol on the wire; the exceptions are
 * unchecked. libthrift itself can't serve: its TList, TMap and TMessage are final, TServiceClient
 * is a class, TProcessor.process returns nothing and its exceptions are checked, while the model
 * implements TServiceClient, returns from its processors, reads headers by short field names and
 * declares narrower throws clauses.
 *
 * Second names that stay because the model is written against them:
 * <ul>
 * <li>short members beside the readable ones: TBinaryProtocol (t, f, k, G, J, w, ...),
 * TTransport (a, c, i, j, k, n), TServerTransport (f, a, e), TServerSocket.a,
 * TTransportException.p, TList.b, TMap.c, TMessage a/b/c;</li>
 * <li>field headers: na.FieldHeader and na.c_2 (a = type, b = id), subclasses of TField;
 * every header a protocol reads is an na.c_2;</li>
 * <li>skip: app.compat2.ProtocolUtil and FieldSkipper, subclasses of TProtocolUtil;</li>
 * <li>rpc.ApplicationException, a subclass of TApplicationException;</li>
 * <li>commons-lang's HashCodeBuilder (17, 37) as the generated structs call it: ma.a_2,
 * ma.HashBuilder and rpc.HashBuilder, each with the member names its callers use.</li>
 * </ul>
 */
package thrift;
