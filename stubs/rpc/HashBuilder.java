package rpc;

/** Stands in for commons-lang's HashCodeBuilder (17, 37) under this name; total = result. */
public final class HashBuilder {

    public int total = 17;

    public void appendBoolean(boolean value) { total = total * 37 + (value ? 0 : 1); }
    public void appendShort(short value) { total = total * 37 + value; }
    public void appendObject(Object value) { total = total * 37 + (value == null ? 0 : value.hashCode()); }
}
