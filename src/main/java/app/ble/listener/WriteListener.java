/*
 * Callbacks for one written request: its response or timeout by MAC, the write's success, or an
 * error.
 */
package app.ble.listener;

import app.ble.error.BleError;

public interface WriteListener {
    void onResponse(String mac, String data);

    void onError(BleError error);

    void onWriteSuccess(String mac, String data);

    void onTimeout(String mac);
}
