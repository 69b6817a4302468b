/*
 * Sends events for a write with several responses through EventHandler.send. onResponses puts the
 * whole list of data strings under one data key beside the mac, and onError goes through
 * sendError.
 */
package app.ble.handler;

import app.ble.error.BleError;

import java.util.List;

public class WriteMultiHandler extends EventHandler {
    public WriteMultiHandler(h.a.d.a.j_2 channel) {
        super(channel);
    }

    public void onResponses(String mac, List<String> data) {
        send("onResponses", "mac", mac, "data", data);
    }

    public void onWriteSuccess(String mac, String data) {
        send("onWriteSuccess", "mac", mac, "data", data);
    }

    public void onError(BleError error) {
        sendError(error);
    }
}
