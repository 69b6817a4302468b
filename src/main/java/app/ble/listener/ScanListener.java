/*
 * Callbacks for a scan: each found device as a ScanResult, state changes, and the stop.
 */
package app.ble.listener;

import app.ble.model.ScanResult;

public interface ScanListener {
    void onScanStopped();

    void onDeviceFound(ScanResult result);

    void onScanStateChanged(boolean enabled);
}
