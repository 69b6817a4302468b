package app.ble;

import android.os.Handler;

import app.ble.listener.WriteListener;

class SingleReadThread extends Thread {
    final SingleWriteCallback parent;

    SingleReadThread(SingleWriteCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Polling blocks, so it runs on this thread rather than the handler's thread.
        String ret = parent.bleClient.readResponse(parent.timeOut);
        Handler handler = parent.bleClient.handler;
        WriteListener listener = parent.listener;
        String mac = parent.mac;
        // A null result means no notification arrived within timeOut, and it is reported as a
        // timeout.
        if (ret != null) {
            // Posting through bleClient.handler runs listener callbacks on that handler's thread.
            handler.post(() -> {
                listener.onResponse(mac, ret);
            });
        } else {
            handler.post(() -> {
                listener.onTimeout(mac);
            });
        }
    }
}
