package ma;

/** Stands in for commons-lang's HashCodeBuilder (17, 37) as the generated structs use it: a = result; a int, b Object, c short, d boolean. */
public final class a_2 {

    public int a = 17;

    public void a(int value) { a = a * 37 + value; }
    public void b(Object value) { a = a * 37 + (value == null ? 0 : value.hashCode()); }
    public void c(short value) { a = a * 37 + value; }
    public void d(boolean value) { a = a * 37 + (value ? 0 : 1); }
}
