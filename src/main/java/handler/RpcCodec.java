/*
 * Encodes and decodes calls reflectively. typeOf maps Java types to wire type ids, and write and
 * read recurse through lists, leaving every other class to its own read or write method, found by
 * reflection. writeStruct and readStruct lay out a value array as one struct whose field ids start
 * at firstId. The client and the processor therefore share this code for arguments, with ids from
 * 1, and for replies, with ids from 0. Nothing is cached, so each call reflects anew.
 */
package handler;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import thrift.TProtocol;
import thrift.TBinaryProtocol;
import thrift.TException;
import thrift.TField;
import thrift.TList;
import thrift.TProtocolUtil;

/**
 * Calls of a service interface on the binary protocol: a call is a message named after the method
 * with the arguments as fields 1..n; the reply carries the result as field 0 or the error message
 * as field 1. Values are strings, i16, i32, i64, bools, lists and structs with read/write.
 */
final class RpcCodec {
	/**
	 * Wire type ids. readStruct compares each field's id with typeOf of the expected slot to
	 * decide whether the field matches.
	 */
	static final byte STOP = 0, BOOL = 2, I16 = 6, I32 = 8, I64 = 10, STRING = 11, STRUCT = 12, LIST = 15;

	private RpcCodec() {
	}

	/**
	 * Matches by name only, keeping methods declared on an interface, so with overloads the first
	 * match that getMethods yields wins. Null makes the processor answer with an invalid-method
	 * error.
	 */
	static Method find(Class<?> api, String name) {
		for (Method method : api.getMethods()) {
			if (method.getName().equals(name) && method.getDeclaringClass().isInterface()) {
				return method;
			}
		}
		return null;
	}

	/**
	 * Every class not listed here maps to STRUCT, whether or not it has read or write methods. int
	 * and Integer both give I32.
	 */
	static byte typeOf(Type type) {
		Class<?> raw = raw(type);
		if (raw == String.class) {
			return STRING;
		} else if (raw == int.class || raw == Integer.class) {
			return I32;
		} else if (raw == short.class || raw == Short.class) {
			return I16;
		} else if (raw == boolean.class || raw == Boolean.class) {
			return BOOL;
		} else if (raw == long.class || raw == Long.class) {
			return I64;
		} else if (List.class.isAssignableFrom(raw)) {
			return LIST;
		}
		return STRUCT;
	}

	static Class<?> raw(Type type) {
		// Strips generic arguments: List<String> gives List, and a plain Class is cast as it is.
		return type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
	}

	/** Writes the values as the fields of one struct, leaving out nulls. */
	static void writeStruct(TProtocol out, Type[] types, Object[] values, int firstId) {
		out.writeStructBegin();
		for (int i = 0; i < values.length; i++) {
			// Null values are left out rather than written, so the reader finds no such field and
			// leaves that slot null. For example, values {"a", null} with firstId 1 write only
			// field 1.
			if (values[i] != null) {
				// The field id is firstId plus the position, cast to short.
				out.writeFieldBegin(new TField(typeOf(types[i]), (short) (firstId + i)));
				write(out, types[i], values[i]);
				out.writeFieldEnd();
			}
		}
		// The stop field is what ends readStruct's loop on the other side.
		out.writeFieldStop();
		out.writeStructEnd();
	}

	/** Reads one struct's fields into values by id; unknown fields are skipped. */
	static Object[] readStruct(TProtocol in, Type[] types, int firstId) {
		Object[] values = new Object[types.length];
		in.readStructBegin();
		while (true) {
			TField field = in.readFieldBegin();
			if (field.type == STOP) {
				break;
			}
			// Maps the wire id back to a slot: with firstId 0, field 1 lands at index 1. Ids out
			// of range, or with a type other than the slot's, are skipped, and that slot stays
			// null.
			int index = field.id - firstId;
			if (index >= 0 && index < types.length && field.type == typeOf(types[index])) {
				values[index] = read(in, types[index]);
			} else {
				TProtocolUtil.skip(in, field.type);
			}
			in.readFieldEnd();
		}
		in.readStructEnd();
		return values;
	}

	static void write(TProtocol out, Type type, Object value) {
		switch (typeOf(type)) {
			case STRING: out.writeString((String) value); break;
			case I32: out.writeI32((Integer) value); break;
			case I16: out.writeI16((Short) value); break;
			case BOOL: out.writeBool((Boolean) value); break;
			case I64: out.writeI64((Long) value); break;
			case LIST:
				// Lists must be declared with their element type, since the element type is taken
				// from the generic argument.
				Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
				List<?> list = (List<?>) value;
				// The list header records the element type and the count before the items.
				out.writeListBegin(new TList(typeOf(element), list.size()));
				for (Object item : list) {
					write(out, element, item);
				}
				out.writeListEnd();
				break;
			default:
				// Structs serialize themselves through their own write method.
				invoke(value, "write", out);
		}
	}

	static Object read(TProtocol in, Type type) {
		switch (typeOf(type)) {
			case STRING: return in.readString();
			case I32: return in.readI32();
			case I16: return in.readI16();
			case BOOL: return in.readBool();
			case I64: return in.readI64();
			case LIST:
				Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
				// The header's size bounds the loop, and each item is read as the declared element
				// type.
				int size = in.readListBegin().size;
				List<Object> list = new ArrayList<Object>(size);
				for (int i = 0; i < size; i++) {
					list.add(read(in, element));
				}
				in.readListEnd();
				return list;
			default:
				try {
					// Structs need a public no-argument constructor, and the new instance fills
					// itself through read. Reflective failures become a TException.
					Object struct = raw(type).getConstructor().newInstance();
					invoke(struct, "read", in);
					return struct;
				} catch (ReflectiveOperationException e) {
					throw new TException("Cannot read " + type, e);
				}
		}
	}

	/** Calls the struct's read or write that takes this protocol. */
	private static void invoke(Object struct, String name, TProtocol protocol) {
		// Takes the first public method with this name and one parameter that accepts a
		// TBinaryProtocol, so a method declared for TProtocol also qualifies.
		for (Method method : struct.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == 1
					&& method.getParameterTypes()[0].isAssignableFrom(TBinaryProtocol.class)) {
				try {
					method.invoke(struct, protocol);
					return;
				} catch (java.lang.reflect.InvocationTargetException e) {
					// An unchecked exception from read or write propagates unchanged, while a
					// checked one is wrapped in a TException naming the method.
					throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
							: new TException(name + " failed", e.getCause());
				} catch (IllegalAccessException e) {
					throw new TException(name + " failed", e);
				}
			}
		}
		// Reached only when no method of the struct matched.
		throw new TException("No " + name + " on " + struct.getClass());
	}
}
