/*
 * Callbacks for a write with several responses: all responses as one list per MAC, the write's
 * success, or an error.
 */
package app.ble.listener;

import app.ble.error.BleError;

import java.util.List;

public interface WriteMultiListener {
    void onResponses(String mac, List<String> data);

    void onWriteSuccess(String mac, String data);

    void onError(BleError error);
}
