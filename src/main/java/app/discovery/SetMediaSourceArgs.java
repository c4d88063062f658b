package app.discovery;

import wire.FieldHeader;

/**
 * Field headers of the setMediaSource call's args, in argument order: the shared headers of
 * ThriftFieldHeaders under the names the player client uses.
 */
public final class SetMediaSourceArgs {
    public static final FieldHeader SOURCE_FIELD_DESC = ThriftFieldHeaders.STRING_FIELD_HEADER;
    public static final FieldHeader METADATA_FIELD_DESC = ThriftFieldHeaders.STRING_LIST_FIELD_HEADER;
    public static final FieldHeader AUTO_PLAY_FIELD_DESC = ThriftFieldHeaders.INT16_FIELD_HEADER;
    public static final FieldHeader MUTE_INITIALLY_FIELD_DESC = ThriftFieldHeaders.BOOL_FIELD_HEADER;
    public static final FieldHeader EXTRAS_FIELD_DESC = ThriftFieldHeaders.STRING_MAP_FIELD_HEADER;
}
