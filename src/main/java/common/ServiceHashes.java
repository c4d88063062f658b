package common;

import java.util.List;

import app.discovery.Description;
import app.discovery.DescriptionList2;
import serialization.DeserializationException;
import thrift.TMemoryBuffer;

/** Service lists stored by their hash: the binary form of a DescriptionList2. */
public final class ServiceHashes {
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
