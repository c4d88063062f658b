/*
 * Aliases DeviceDescriptor.deviceField, so it is the very TField object that AddStatusCallbackArgs
 * uses.
 */
package app.discovery;

import thrift.TField;

/** Field header of the removeStatusCallback call's args: the callback struct (12,1). */
public final class RemoveStatusCallbackArgs {
    public static final TField CALLBACK_FIELD_DESC = DeviceDescriptor.deviceField;
}
