/*
 * serialize writes by hand a struct holding one list field whose elements are each written by
 * Description.write, then returns the buffer's bytes; deserialize parses such bytes back through
 * ServiceList.read and returns its services field.
 */
package common;

import java.util.List;

import app.discovery.Description;
import app.discovery.ServiceList;
import serialization.DeserializationException;
import thrift.TMemoryBuffer;
import thrift.TProtocol;
import thrift.TBinaryProtocol;
import thrift.TField;
import thrift.TList;

/** Service lists stored by their hash: the binary form of a ServiceList (written here, read by it). */
public final class ServiceHashes {
	public static byte[] serialize(List<Description> services) {
		TMemoryBuffer buffer = new TMemoryBuffer();
		TProtocol out = new TBinaryProtocol(buffer);
		out.writeStructBegin();
		out.writeFieldBegin(new TField((byte) 15, (short) 1));
		// The list header carries the element count, so an empty list still gives a complete
		// struct.
		out.writeListBegin(new TList((byte) 12, services.size()));
		for (Description service : services) {
			service.write(out);
		}
		out.writeListEnd();
		out.writeFieldEnd();
		out.writeFieldStop();
		out.writeStructEnd();
		return buffer.toByteArray();
	}

	public static List<Description> deserialize(byte[] blob) {
		try {
			ServiceList list = new ServiceList();
			list.read(new TBinaryProtocol(new TMemoryBuffer(blob)));
			return list.services;
		} catch (RuntimeException e) {
			throw new DeserializationException("Cannot read the stored services", e);
		}
	}
}
