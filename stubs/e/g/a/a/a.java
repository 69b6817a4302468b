package e.g.a.a;

import android.content.Context;

import e.f.a.a.LockDevice;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Stand-in for the OTA engine: on its own thread it reads a firmware file and sends it in pieces to
 * the stand-in device with that MAC. Steps: 1 file read, 2 device found and sending, 3 all sent
 * (then c()); failures -1 file unreadable, -2 no device with that MAC in range, -3 stopped.
 */
public class a {
    private static final int STEP_FILE_READ = 1;
    private static final int STEP_SENDING = 2;
    private static final int STEP_SENT = 3;
    private static final int STEP_FILE_UNREADABLE = -1;
    private static final int STEP_NO_DEVICE = -2;
    private static final int STEP_STOPPED = -3;
    private static final int PIECE_SIZE = 200;
    private static final int PIECE_GAP = 50;

    private final e.g.a.a.e.a callback;
    private volatile Thread update;

    public a(Context context, e.g.a.a.e.a callback) {
        this.callback = callback;
    }

    /** Starts an update of the device with this MAC from the firmware file at path. */
    public void y(String mac, String path) {
        update = new Thread(() -> send(mac, path));
        update.start();
    }

    /** Stops a running update. */
    public void w() {
        Thread running = update;
        if (running != null) {
            running.interrupt();
        }
    }

    private void send(String mac, String path) {
        byte[] firmware;
        try {
            firmware = Files.readAllBytes(Paths.get(path));
        } catch (IOException | InvalidPathException unreadable) {
            callback.b(STEP_FILE_UNREADABLE);
            return;
        }
        callback.b(STEP_FILE_READ);
        LockDevice device = LockDevice.find(mac);
        if (device == null) {
            callback.b(STEP_NO_DEVICE);
            return;
        }
        callback.b(STEP_SENDING);
        try {
            for (int sent = 0; sent < firmware.length; ) {
                int size = Math.min(PIECE_SIZE, firmware.length - sent);
                device.receive(Arrays.copyOfRange(firmware, sent, sent + size));
                sent += size;
                callback.a(100f * sent / firmware.length);
                Thread.sleep(PIECE_GAP);
            }
        } catch (InterruptedException stopped) {
            callback.b(STEP_STOPPED);
            return;
        }
        callback.b(STEP_SENT);
        callback.c();
    }
}
