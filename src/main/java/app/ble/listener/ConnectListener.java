/*
 * Callbacks for a connection attempt: connecting, connected, or an error carried as a BleError.
 */
package app.ble.listener;

import app.ble.error.BleError;

public interface ConnectListener {
    void onConnected();

    void onConnecting();

    void onError(BleError error);
}
