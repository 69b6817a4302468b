/*
 * Sends scan events through EventHandler.send. onDeviceFound flattens a ScanResult into mac,
 * deviceType and bound entries, and onScanStateChanged sends its flag under enabled.
 */
package app.ble.handler;

import app.ble.model.ScanResult;

public class ScanHandler extends EventHandler {
    public ScanHandler(h.a.d.a.j_2 channel) {
        super(channel);
    }

    public void onScanStopped() {
        send("onScanStopped");
    }

    public void onDeviceFound(ScanResult result) {
        send("onDeviceFound", "mac", result.getMac(), "deviceType", result.getDeviceType(), "bound", result.isBound());
    }

    public void onScanStateChanged(boolean enabled) {
        send("onScanStateChanged", "enabled", enabled);
    }
}
