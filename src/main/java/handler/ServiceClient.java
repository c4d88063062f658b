/*
 * Turns calls on a proxied interface into synchronous request and reply exchanges over one shared
 * protocol. as builds the proxy, and each invoke writes a call message with a fresh sequence id,
 * flushes it, then blocks while reading the reply. invoke is synchronized, so concurrent calls
 * cannot interleave their messages on the stream. In the reply, field 0 is the result and field 1
 * an error string, matching ServiceProcessor.
 */
package handler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import thrift.TBinaryProtocol;
import thrift.TMessage;
import thrift.TApplicationException;
import thrift.TServiceClient;

/**
 * Calls a service interface over a protocol: each call writes the message and waits for its reply.
 * An error reply is thrown as a DiscoveryException.
 */
public class ServiceClient implements InvocationHandler, TServiceClient {
	public final TBinaryProtocol protocol;
	/**
	 * Incremented once per call under the invoke lock; the reply must echo it.
	 */
	private int seqId;

	public ServiceClient(TBinaryProtocol protocol) {
		this.protocol = protocol;
	}

	/** The interface, answered by calls over the protocol. */
	public <A> A as(Class<A> api) {
		return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] { api }, this));
	}

	@Override
	public synchronized Object invoke(Object proxy, Method method, Object[] args) {
		// Object methods are answered locally and never sent over the wire.
		if (method.getDeclaringClass() == Object.class) {
			switch (method.getName()) {
				case "equals": return proxy == args[0];
				case "hashCode": return System.identityHashCode(proxy);
				default: return getClass().getSimpleName() + "(" + method.getDeclaringClass().getSimpleName() + ")";
			}
		}
		int seq = ++seqId;
		protocol.writeMessageBegin(new TMessage(method.getName(), (byte) 1, seq));
		RpcCodec.writeStruct(protocol, method.getGenericParameterTypes(), args == null ? new Object[0] : args, 1);
		protocol.writeMessageEnd();
		protocol.transport.flush();

		TMessage reply = protocol.readMessageBegin();
		// Type 3 is an exception message, and its payload is read and thrown as a
		// TApplicationException.
		if (reply.type == 3) {
			TApplicationException failure = TApplicationException.read(protocol);
			protocol.readMessageEnd();
			throw failure;
		}
		if (reply.seqid != seq) {
			throw new TApplicationException(4, method.getName() + " failed: out of sequence response");
		}
		Type returns = method.getGenericReturnType();
		// Void methods still read two slots, because an error may arrive as field 1. Slot 0 is
		// typed String there and then ignored.
		Object[] result = RpcCodec.readStruct(protocol, new Type[] { returns == void.class ? String.class : returns, String.class }, 0);
		protocol.readMessageEnd();
		if (result[1] != null) {
			throw new rpc.DiscoveryException((String) result[1]);
		}
		if (returns == void.class) {
			return null;
		}
		// A missing result returns null for reference types. A primitive return cannot be null, so
		// it is reported with code 5.
		if (result[0] == null && method.getReturnType().isPrimitive()) {
			throw new TApplicationException(5, method.getName() + " failed: unknown result");
		}
		return result[0];
	}
}
