package app.discovery;

import na.FieldHeader;

/** Field header of the addStatusCallback call's args: the callback struct (12,1). */
public final class AddStatusCallbackArgs {
    public static final FieldHeader CALLBACK_FIELD_DESC = DeviceDescriptor.deviceField;
}
