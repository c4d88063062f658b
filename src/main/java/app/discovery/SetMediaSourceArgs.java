/*
 * Each constant is the very TField object from ThriftFieldHeaders, not a copy, so each argument's
 * type and position follow whatever that class defines.
 */
package app.discovery;

import thrift.TField;

/**
 * Field headers of the setMediaSource call's args, in argument order: the shared headers of
 * ThriftFieldHeaders under the names the player client uses.
 */
public final class SetMediaSourceArgs {
    public static final TField SOURCE_FIELD_DESC = ThriftFieldHeaders.STRING_FIELD_HEADER;
    public static final TField METADATA_FIELD_DESC = ThriftFieldHeaders.STRING_LIST_FIELD_HEADER;
    public static final TField AUTO_PLAY_FIELD_DESC = ThriftFieldHeaders.INT16_FIELD_HEADER;
    public static final TField MUTE_INITIALLY_FIELD_DESC = ThriftFieldHeaders.BOOL_FIELD_HEADER;
    public static final TField EXTRAS_FIELD_DESC = ThriftFieldHeaders.STRING_MAP_FIELD_HEADER;
}
