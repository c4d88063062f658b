/*
 * Handles one incoming message per process call. It looks up the method by name on the interface,
 * decodes the arguments from fields 1..n, invokes the implementation reflectively, and writes a
 * reply with the same name and sequence id. Exceptions from the implementation do not escape;
 * their text goes back as the error string that ServiceClient rethrows.
 */
package handler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import thrift.TBinaryProtocol;
import thrift.TMessage;
import thrift.TApplicationException;
import thrift.TProcessor;
import thrift.TProtocolUtil;

/**
 * Serves one call of a service interface on the implementation: reads the call, invokes the
 * method and writes the reply. An unknown method gets an application exception (code 1).
 */
public class ServiceProcessor implements TProcessor {
	private final Class<?> api;
	private final Object implementation;

	public ServiceProcessor(Class<?> api, Object implementation) {
		this.api = api;
		this.implementation = implementation;
	}

	@Override
	public boolean process(TBinaryProtocol in, TBinaryProtocol out) {
		TMessage message = in.readMessageBegin();
		Method method = RpcCodec.find(api, message.name);
		if (method == null) {
			// The unread argument struct is skipped so the stream stays aligned for the next
			// message.
			TProtocolUtil.skip(in, RpcCodec.STRUCT);
			in.readMessageEnd();
			out.writeMessageBegin(new TMessage(message.name, (byte) 3, message.seqid));
			new TApplicationException(1, "Invalid method name: '" + message.name + "'").write(out);
			out.writeMessageEnd();
			out.transport.flush();
			return true;
		}
		Object[] args = RpcCodec.readStruct(in, method.getGenericParameterTypes(), 1);
		in.readMessageEnd();
		Class<?>[] params = method.getParameterTypes();
		for (int i = 0; i < args.length; i++) {
			// Reflection cannot pass null to a primitive parameter, so absent arguments get
			// zero-like defaults. For example, a missing int becomes 0 and a missing boolean
			// false.
			if (args[i] == null && params[i].isPrimitive()) {
				args[i] = params[i] == boolean.class ? (Object) false : params[i] == short.class ? (Object) (short) 0
						: params[i] == long.class ? (Object) 0L : (Object) 0;
			}
		}
		Object result = null;
		String error = null;
		try {
			result = method.invoke(implementation, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			// Uses the message when there is one and the exception's toString otherwise, so a
			// failed call always sends some error text.
			error = cause.getMessage() == null ? cause.toString() : cause.getMessage();
			util.Log2.debug("ServiceProcessor", message.name + " failed: " + error, null);
		} catch (IllegalAccessException e) {
			error = e.toString();
		}
		out.writeMessageBegin(new TMessage(message.name, (byte) 2, message.seqid));
		Type returns = method.getGenericReturnType();
		// A void reply writes the error alone, with id 1 and no field 0. Both branches thus give
		// the error the id 1 that ServiceClient reads.
		if (returns == void.class) {
			RpcCodec.writeStruct(out, new Type[] { String.class }, new Object[] { error }, 1);
		} else {
			RpcCodec.writeStruct(out, new Type[] { returns, String.class }, new Object[] { result, error }, 0);
		}
		out.writeMessageEnd();
		out.transport.flush();
		return true;
	}
}
