/*
 * Sends write events through EventHandler.send. onWriteSuccess and onTimeout carry the mac, but
 * onResponse carries only the data, and onError uses sendError's code and message.
 */
package app.ble.handler;

import app.ble.error.BleError;

public class WriteHandler extends EventHandler {
    public WriteHandler(h.a.d.a.j_2 channel) {
        super(channel);
    }

    public void onResponse(String data) {
        send("onResponse", "data", data);
    }

    public void onError(BleError error) {
        sendError(error);
    }

    public void onWriteSuccess(String mac, String data) {
        send("onWriteSuccess", "mac", mac, "data", data);
    }

    public void onTimeout(String mac) {
        send("onTimeout", "mac", mac);
    }
}
