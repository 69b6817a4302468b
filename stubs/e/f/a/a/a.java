package e.f.a.a;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import e.f.a.a.m.k.c_2;
import e.f.a.a.m.k.d_2;
import e.f.a.a.m.k.g_2;
import e.f.a.a.p.h_2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Bluetooth LE library's client, written from what BleClient calls. It searches
 * for, connects to and writes to the stand-in devices in range (LockDevice); its answers come later
 * on the main looper, as a radio's do.
 */
public class a {
    private static final int STATUS_DISCONNECTED = 0;
    private static final int STATUS_CONNECTED = 2;
    /** How often a running search sees each device's advertisement again. */
    private static final int ADVERTISING_INTERVAL = 100;

    private static boolean bluetoothOn;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<e.f.a.a.m.h.b_2> stateListeners = new ArrayList<>();
    private e.f.a.a.p.l.b_2 search;

    /**
     * This stub ignores the Context, unlike the library's client, which needs it to reach the
     * system's Bluetooth service.
     */
    public a(Context context) {
    }

    /** Whether Bluetooth is on. */
    public boolean k() {
        return bluetoothOn;
    }

    /** Turns Bluetooth on. */
    public void l() {
        bluetoothOn = true;
        for (e.f.a.a.m.h.b_2 listener : stateListeners) {
            listener.e(true);
        }
    }

    public void h(e.f.a.a.m.h.b_2 listener) {
        stateListeners.add(listener);
    }

    /** Searches for the request's duration, reporting every advertisement seen. */
    public void e(e.f.a.a.p.g_2 request, final e.f.a.a.p.l.b_2 response) {
        a();
        search = response;
        response.d();
        main.postAtTime(new Runnable() {
            @Override
            public void run() {
                for (LockDevice device : LockDevice.inRange()) {
                    response.a(new h_2(device.mac, device.advert));
                }
                main.postAtTime(this, response, SystemClock.uptimeMillis() + ADVERTISING_INTERVAL);
            }
        }, response, SystemClock.uptimeMillis());
        main.postAtTime(() -> {
            main.removeCallbacksAndMessages(response);
            search = null;
            response.b();
        }, response, SystemClock.uptimeMillis() + request.duration);
    }

    /** Cancels a running search. */
    public void a() {
        e.f.a.a.p.l.b_2 cancelled = search;
        if (cancelled != null) {
            main.removeCallbacksAndMessages(cancelled);
            search = null;
            cancelled.c();
        }
    }

    public void i(String mac, e.f.a.a.m.i.a options, e.f.a.a.m.k.a response) {
        LockDevice device = LockDevice.find(mac);
        int code = !BluetoothAdapter.checkBluetoothAddress(mac) ? f_2.BAD_ADDRESS : device == null ? f_2.NOT_IN_RANGE : f_2.OK;
        if (code == f_2.OK) {
            device.connected = true;
        }
        main.post(() -> response.a(code, new e.f.a.a.n.c_2()));
    }

    public int j(String mac) {
        return connected(mac) == null ? STATUS_DISCONNECTED : STATUS_CONNECTED;
    }

    /**
     * Here the requested MTU is always answered as granted, whereas the library reports the MTU
     * actually negotiated with the device.
     */
    public void c(String mac, int mtu, c_2 response) {
        int code = connected(mac) == null ? f_2.NOT_CONNECTED : f_2.OK;
        main.post(() -> response.a(code, mtu));
    }

    /** Subscribes to a characteristic's notifications. */
    public void g(String mac, UUID service, UUID characteristic, d_2 response) {
        LockDevice device = connected(mac);
        if (device != null) {
            device.subscribe(service, characteristic, response);
        }
        main.post(() -> response.b(device == null ? f_2.NOT_CONNECTED : f_2.OK));
    }

    public void b(String mac, UUID service, UUID characteristic, byte[] value, g_2 response) {
        LockDevice device = connected(mac);
        if (device != null) {
            device.write(value);
        }
        main.post(() -> response.b(device == null ? f_2.NOT_CONNECTED : f_2.OK));
    }

    /** Clears the device's pending requests. */
    public void f(String mac, int type) {
        LockDevice device = LockDevice.find(mac);
        if (device != null) {
            device.clearRequests();
        }
    }

    public void d(String mac) {
        LockDevice device = LockDevice.find(mac);
        if (device != null) {
            device.disconnect();
        }
    }

    private LockDevice connected(String mac) {
        LockDevice device = LockDevice.find(mac);
        return device != null && device.connected ? device : null;
    }
}
