/*
 * Holds only one static TField, built here rather than shared with another class.
 */
package app.discovery;

import thrift.TField;

/** Field header of the endpoint filter's refresh result: its bool success field (2,0). */
public final class RefreshResult {
    public static final TField SUCCESS_FIELD_DESC = new TField((byte) 2, (short) 0);
}
