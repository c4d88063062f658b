package app.discovery;

import na.FieldHeader;

/** Field header of the removeStatusCallback call's args: the callback struct (12,1). */
public final class RemoveStatusCallbackArgs {
    public static final FieldHeader CALLBACK_FIELD_DESC = DeviceDescriptor.deviceField;
}
