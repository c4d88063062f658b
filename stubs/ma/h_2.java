package ma;

import thrift.TException;

/** Stands in for Apache Thrift's TProcessor under its obfuscated name: k processes one call from in to out. */
public interface h_2 {

    boolean k(app.media.ea0 in, app.media.ea0 out) throws TException;
}
