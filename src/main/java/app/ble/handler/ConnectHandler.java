/*
 * Forwards connection events to the channel through EventHandler.send. onConnecting and
 * onConnected carry no values, and onError carries the error's code and message.
 */
package app.ble.handler;

import app.ble.error.BleError;

public class ConnectHandler extends EventHandler {
    public ConnectHandler(h.a.d.a.j_2 channel) {
        super(channel);
    }

    public void onConnected() {
        send("onConnected");
    }

    public void onConnecting() {
        send("onConnecting");
    }

    public void onError(BleError error) {
        sendError(error);
    }
}
