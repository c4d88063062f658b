// Stands in for the vendored TV-connectivity library: remote keys.
package com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability;

import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.listeners.ResponseListener;

public interface KeyControl extends CapabilityMethods {
    String OK = "KeyControl.OK";
    String Back = "KeyControl.Back";
    String Home = "KeyControl.Home";
    String Up = "KeyControl.Up";
    String Down = "KeyControl.Down";
    String Left = "KeyControl.Left";
    String Right = "KeyControl.Right";

    enum KeyCode { NUM_0, NUM_1, NUM_2, NUM_3, NUM_4, NUM_5, NUM_6, NUM_7, NUM_8, NUM_9, DASH, ENTER }

    void ok(ResponseListener<Object> listener);

    void back(ResponseListener<Object> listener);

    void home(ResponseListener<Object> listener);

    void up(ResponseListener<Object> listener);

    void down(ResponseListener<Object> listener);

    void left(ResponseListener<Object> listener);

    void right(ResponseListener<Object> listener);

    void sendKeyCode(KeyCode keyCode, ResponseListener<Object> listener);
}
