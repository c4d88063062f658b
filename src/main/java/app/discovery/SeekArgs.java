/*
 * Both headers alias CountedDescriptors fields, so any change there also changes how this call is
 * encoded.
 */
package app.discovery;

import thrift.TField;

/** Field headers of the seek call's args: the mode as i32 (8,1) and the offset as i64 (10,2). */
public final class SeekArgs {
    public static final TField TYPE_FIELD_DESC = CountedDescriptors.countField;
    public static final TField OFFSET_FIELD_DESC = CountedDescriptors.timestampField;
}
