package ma;

/** Stands in for commons-lang's HashCodeBuilder (17, 37) under this name; hash = result. */
public final class HashBuilder {

    public int hash = 17;

    public void addBit(boolean value) { appendBoolean(value); }
    public void addValue(Object value) { append(value); }
    public void appendBoolean(boolean value) { hash = hash * 37 + (value ? 0 : 1); }
    public void append(Object value) { hash = hash * 37 + (value == null ? 0 : value.hashCode()); }
}
