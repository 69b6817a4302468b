/*
 * Turns a scanned device's record into a MAC, a type code and a bound flag, taken from the first
 * manufacturer data item. ScanHandler.onDeviceFound sends the three values as one event.
 */
package app.ble.model;

/**
 * A found device, read from its advertisement's manufacturer-specific data item (AD type 0xff):
 * first byte the device type code (DeviceType's codes), second byte 1 when bound, 0 when not.
 */
public class ScanResult {
    private static final int MANUFACTURER_DATA = 0xff;

    private final String mac;
    private final int deviceType;
    private final boolean bound;

    private ScanResult(String mac, int deviceType, boolean bound) {
        this.mac = mac;
        this.deviceType = deviceType;
        this.bound = bound;
    }

    /**
     * Returns null where the record holds no manufacturer data or it is shorter than two bytes.
     */
    public static ScanResult from(e.f.a.a.p.h_2 device) {
        // Only the first item of type 0xff is read, because the loop returns on it; a later item
        // of that type is never looked at.
        for (e.f.a.a.l.b_2 data : new e.f.a.a.l.a(device.i).b) {
            if (data.b == MANUFACTURER_DATA) {
                if (data.c.length < 2) {
                    return null;
                }
                // The & 0xff gives a type from 0 to 255 rather than a negative byte. Bound is true
                // only for exactly 1, so 2 reads as not bound, and bytes after the second are
                // ignored.
                return new ScanResult(device.d(), data.c[0] & 0xff, data.c[1] == 1);
            }
        }
        return null;
    }

    public String getMac() {
        return mac;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean isBound() {
        return bound;
    }
}
