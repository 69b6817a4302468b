/*
 * Wraps a Bluetooth LE client object as a process-wide singleton that scans for devices, connects
 * to one, and writes hex-encoded commands whose replies arrive as notifications. A successful
 * connection registers a notification callback that stores each incoming value, hex-encoded, in
 * the single receivedData slot. The write methods clear that slot, then hand the write result to a
 * callback object whose reader thread polls the slot and posts the outcome through the shared
 * handler. init must run before any other instance method, since client is created there. The
 * service, write and notify UUIDs are fixed for every device.
 */
package app.ble;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import app.ble.error.BleError;
import app.ble.listener.ConnectListener;
import app.ble.listener.ScanListener;
import app.ble.listener.WriteListener;
import app.ble.listener.WriteMultiListener;
import app.ble.model.ScanResult;
import app.ble.util.HexUtils;

import e.f.a.a.a;
import e.f.a.a.f_2;
import e.f.a.a.m.h.b_2;
import e.f.a.a.m.k.d_2;
import e.f.a.a.n.c_2;
import e.f.a.a.p.g_2;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public class BleClient {
    /**
     * During a scan this is compared with the hex of the first advertisement entry of type 3; a
     * device whose entry differs is ignored.
     */
    private static String SERVICE_SHORT_ID = "4f52";
    private static String SERVICE_UUID = "041a434b-2863-4805-a21e-e9ac6eab62f4";
    private static String WRITE_UUID = "041aa802-2863-4805-a21e-e9ac6eab62f4";
    private static String NOTIFY_UUID = "041aa803-2863-4805-a21e-e9ac6eab62f4";

    private static BleClient instance;

    private a client;

    public static synchronized BleClient getInstance() {
        if (instance == null) {
            instance = new BleClient();
        }
        return instance;
    }

    private BleClient() {
    }

    private static boolean initialized;
    private String connectedMac;

    /**
     * Every matching device seen in any scan, keyed by device.d(); startScan does not clear it.
     */
    private Map<String, e.f.a.a.p.h_2> discoveredDevices = new HashMap<>();
    /**
     * Devices already passed through the filter in the current scan; cleared at each startScan so
     * a device reaches the listener at most once per scan.
     */
    private Map<String, e.f.a.a.p.h_2> reportedDevices = new HashMap<>();

    /**
     * Built when the first getInstance call constructs the instance, so runnables posted by reader
     * threads run on that thread's Looper; constructing it on a thread without a Looper throws.
     */
    Handler handler = new Handler();

    private Application application;

    /**
     * Single-value slot shared by the notification callback, which writes, and pollResponse, which
     * reads; a newer notification overwrites an unread one, so only the latest value is kept.
     */
    private final AtomicReference<String> receivedData = new AtomicReference<>();

    /**
     * Polls in 100 ms steps; a timeout of 3000 gives 30 repeats and up to 31 sleeps, about 3.1 s.
     */
    final String readResponse(int timeout) {
        return pollResponse(100, timeout);
    }

    final String pollResponse(int period, int timeout) {
        // period must be non-zero or this division throws. With period 50 and timeout 1500,
        // repeats is 30, and since the loop breaks only once count exceeds repeats it sleeps up to
        // 31 times before returning null.
        int repeats = timeout / period;
        int count = 0;
        String result;
        while ((result = this.receivedData.get()) == null) {
            count++;
            try {
                // An interrupt is logged and the wait goes on; count still advances, so the
                // timeout still holds.
                Thread.sleep(period);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (count > repeats) {
                break;
            }
        }
        // The value read is cleared on return, so each value is handed out once. A value that
        // arrived after the read stays for the next poll.
        this.receivedData.compareAndSet(result, null);
        return result;
    }

    /**
     * 连接设备
     * @param mac
     * @param listener
     */
    public void connect(final String mac, final ConnectListener listener) {
        // When client.k() returns false the client is reset before going on; startScan does the
        // same.
        if (!client.k()) {
            reset();
        }
        try {
            // Stops any scan and waits 500 ms on the calling thread before connecting; any
            // exception here is swallowed.
            stopScan();
            Thread.sleep(500);
        } catch (Exception e) {}
        // Switching to a different device disconnects the current one first.
        if (connectedMac != null && !connectedMac.equals(mac)) {
            disconnect();
        }
        // status 2: device already connected
        if (client.j(mac) == 2) {
            listener.onConnected();
            return;
        }
        final e.f.a.a.m.i.a options = new e.f.a.a.m.i.a.b_2().f(2).g(3000).h(2).i(3000).e();
        listener.onConnecting();
        client.i(mac, options, new e.f.a.a.m.k.a() {
            @Override
            public void a(int code, c_2 bleGattProfile) {
                // On code 0 the mac is recorded, then client.c is called with 249, and whatever
                // code that returns, the notification callback on the notify UUID is registered
                // next.
                if (code == 0) {
                    connectedMac = mac;
                    client.c(mac, 249, new e.f.a.a.m.k.c_2() {
                        @Override
                        public void a(int code, Integer mtu) {
                            client.g(mac, UUID.fromString(SERVICE_UUID), UUID.fromString(NOTIFY_UUID), new d_2() {
                                @Override
                                public void a(UUID service, UUID character, byte[] value) {
                                    // Each notification is hex-encoded and stored, replacing any
                                    // value not yet polled.
                                    String result = HexUtils.bytesToHex(value);
                                    Log.d("RKBleClient", "onNotify: " + result);
                                    try {
                                        Log.d("RKBleClient", "receive: " + result);
                                        receivedData.set(result);
                                    } catch (Exception e) {}
                                }

                                @Override
                                public void b(int code) {
                                    // onConnected fires only here, once registration reports code
                                    // 0; any other code reports the error and tears the link down.
                                    if (code == 0) {
                                        listener.onConnected();
                                    } else {
                                        listener.onError(new BleError(code, f_2.a(code)));
                                        disconnect();
                                    }
                                }
                            });
                        }
                    });
                } else if (code == -1) {
                    // Code -1 gets a fixed message asking the user to be near the device; other
                    // codes get their text from f_2.a(code).
                    listener.onError(new BleError(code, "连接失败，请确认您在设备旁边"));
                } else {
                    listener.onError(new BleError(code, f_2.a(code)));
                }
            }
        });
    }

    public void disconnect() {
        // Does nothing until a connection has reported code 0 and set connectedMac.
        if (connectedMac != null) {
            client.f(connectedMac, 0);
            client.d(connectedMac);
        }
    }

    public void reset() {
        client.l();
    }

    private final b_2 bleCallback = new b_2() {
        @Override
        public void e(boolean enable) {
            Log.d("RKBleClient", "onBluetoothStateChanged: " + enable);
        }
    };

    /**
     * 初始化
     * @param application
     */
    public void init(Application application) {
        this.application = application;
        // client stays null until this line, so every other instance method needs init first.
        client = new a(application);
        initialized = true;
        client.h(bleCallback);
    }

    /**
     * 扫描设备
     * @param bindState
     * @param deviceType
     * @param listener
     */
    public void startScan(Boolean bindState, DeviceType deviceType, Integer timeOut, final ScanListener listener) {
        if (!client.k()) {
            reset();
        }
        reportedDevices.clear();
        // timeOut is in seconds and is scaled to milliseconds, so 10 becomes 10000; a null timeOut
        // throws when unboxed.
        g_2 request = new g_2.b_2().b(timeOut * 1000).a();
        client.e(request, new e.f.a.a.p.l.b_2() {

            @Override
            public void b() {
                // Both b() and c() end in onScanStopped.
                listener.onScanStopped();
            }

            @Override
            public void a(e.f.a.a.p.h_2 device) {
                e.f.a.a.l.a beacon = new e.f.a.a.l.a(device.i);
                boolean isTargetDevice = false;
                // only the first item of type 3 is checked
                for (e.f.a.a.l.b_2 data : beacon.b) {
                    if (data.b == 3) {
                        String s = HexUtils.bytesToHex(data.c);
                        if (SERVICE_SHORT_ID.equals(s)) {
                            isTargetDevice = true;
                            break;
                        }
                        break;
                    }
                }
                if (!isTargetDevice) {
                    return;
                }
                e.f.a.a.q.a.d(String.format("beacon for %s\n%s", device.d(), beacon.toString()));
                discoveredDevices.put(device.d(), device);
                // The device enters reportedDevices before ScanResult.from is tried, so one that
                // yields null is not retried during this scan.
                if (!reportedDevices.containsKey(device.d())) {
                    reportedDevices.put(device.d(), device);
                    ScanResult ble = ScanResult.from(device);
                    if (ble != null) {
                        // With both filters null every device passes; a null bindState checks only
                        // the type, a null deviceType only the bound state, and when both are set
                        // both must match. Type code 0 (ALL_DEVICE) accepts any type. Example:
                        // bindState false with SMART_LOCK reports only unbound devices whose type
                        // is 1.
                        if ((bindState == null && deviceType == null) || (bindState != null && deviceType != null && ble.isBound() == bindState && (ble.getDeviceType() == deviceType.getCode() || deviceType.getCode() == 0)) || (bindState == null && deviceType != null && (ble.getDeviceType() == deviceType.getCode() || deviceType.getCode() == 0)) || (bindState != null && deviceType == null && ble.isBound() == bindState)) {
                            listener.onDeviceFound(ble);
                        }
                    }
                }
            }

            @Override
            public void c() {
                listener.onScanStopped();
            }

            @Override
            public void d() {
                listener.onScanStateChanged(true);
            }
        });
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        client.a();
    }

    public void writeMultiResponse(String mac, String data, WriteMultiListener listener) {
        byte[] values = HexUtils.hexToBytes(data);
        // Clearing the slot before writing keeps an older notification from being taken as this
        // write's reply.
        receivedData.set(null);
        client.b(mac, UUID.fromString(SERVICE_UUID), UUID.fromString(WRITE_UUID), values, new MultiWriteCallback(this, listener, mac, data));
    }

    public void writeResponse(String mac, String data, int timeOut, WriteListener listener) {
        byte[] values = HexUtils.hexToBytes(data);
        receivedData.set(null);
        client.b(mac, UUID.fromString(SERVICE_UUID), UUID.fromString(WRITE_UUID), values, new SingleWriteCallback(this, listener, mac, data, timeOut));
    }
}
