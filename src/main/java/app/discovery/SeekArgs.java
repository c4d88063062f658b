package app.discovery;

import na.FieldHeader;

/** Field headers of the seek call's args: the mode as i32 (8,1) and the offset as i64 (10,2). */
public final class SeekArgs {
    public static final FieldHeader TYPE_FIELD_DESC = CountedDescriptors.countField;
    public static final FieldHeader OFFSET_FIELD_DESC = CountedDescriptors.timestampField;
}
