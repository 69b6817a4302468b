package e.f.a.a;

import e.f.a.a.m.k.d_2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the device (the lock) that the plug-in talks to: a MAC and its advertisement bytes,
 * in range once added. A connected device answers each write with notifications that echo the
 * written bytes, 20 bytes to a notification, sent from its own thread 200 ms apart; an empty write
 * gets no answer. It keeps the firmware pieces that an update sends it.
 */
public class LockDevice {
    private static final Map<String, LockDevice> IN_RANGE = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final int NOTIFICATION_SIZE = 20;
    private static final int NOTIFICATION_GAP = 200;

    final String mac;
    final byte[] advert;
    boolean connected;
    private volatile UUID service;
    private volatile UUID characteristic;
    private volatile d_2 notify;
    private Thread echo;
    private final ByteArrayOutputStream firmware = new ByteArrayOutputStream();

    private LockDevice(String mac, byte[] advert) {
        this.mac = mac;
        this.advert = advert;
    }

    /** Puts a device in range. */
    public static void add(String mac, byte[] advert) {
        IN_RANGE.put(mac, new LockDevice(mac, advert));
    }

    /** Takes every device out of range, ending their pending notifications. */
    public static void clear() {
        for (LockDevice device : inRange()) {
            device.clearRequests();
        }
        IN_RANGE.clear();
    }

    /** The device with this MAC, or null when none is in range. */
    public static LockDevice find(String mac) {
        return mac == null ? null : IN_RANGE.get(mac);
    }

    static List<LockDevice> inRange() {
        synchronized (IN_RANGE) {
            return new ArrayList<>(IN_RANGE.values());
        }
    }

    void subscribe(UUID service, UUID characteristic, d_2 notify) {
        this.service = service;
        this.characteristic = characteristic;
        this.notify = notify;
    }

    void write(byte[] value) {
        final d_2 target = notify;
        if (value.length == 0 || target == null) {
            return;
        }
        echo = new Thread(() -> {
            try {
                for (int i = 0; i < value.length; i += NOTIFICATION_SIZE) {
                    Thread.sleep(NOTIFICATION_GAP);
                    target.a(service, characteristic, Arrays.copyOfRange(value, i, Math.min(value.length, i + NOTIFICATION_SIZE)));
                }
            } catch (InterruptedException cleared) {
                // pending notifications dropped
            }
        });
        echo.start();
    }

    void clearRequests() {
        if (echo != null) {
            echo.interrupt();
        }
    }

    void disconnect() {
        clearRequests();
        connected = false;
        notify = null;
    }

    /** Takes one piece of a firmware update. */
    public synchronized void receive(byte[] piece) {
        firmware.write(piece, 0, piece.length);
    }
}
