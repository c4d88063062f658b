package common;

import java.util.List;

import app.discovery.Description;
import app.discovery.DescriptionList2;
import serialization.DeserializationException;
import thrift.TMemoryBuffer;

/** Service lists stored by their hash: the binary form of a DescriptionList2 (written here, read by it). */
public final class ServiceHashes {
	public static byte[] serialize(List<Description> services) {
		TMemoryBuffer buffer = new TMemoryBuffer();
		app.media.Protocol out = new app.media.ea0(buffer);
		out.writeStructBegin();
		out.writeFieldBegin(new wire.FieldHeader((byte) 15, (short) 1));
		out.writeListBegin(new wire.ListHeader((byte) 12, services.size()));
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
			DescriptionList2 list = new DescriptionList2();
			list.read(new app.media.ea0(new TMemoryBuffer(blob)));
			return list.services;
		} catch (RuntimeException e) {
			throw new DeserializationException("Cannot read the stored services", e);
		}
	}
}
