/*
 * Receives the result code of a write started by writeMultiResponse. Code 0 reports write success
 * on the thread that delivers this callback and starts a MultiReadThread to gather the replies;
 * any other code reports a BleError built from the code, and no read is started. The fields carry
 * what the reader thread needs.
 */
package app.ble;

import app.ble.error.BleError;
import app.ble.listener.WriteMultiListener;

import e.f.a.a.f_2;
import e.f.a.a.m.k.g_2;

class MultiWriteCallback implements g_2 {
    final BleClient bleClient;

    final WriteMultiListener listener;

    final String mac;

    final String data;

    MultiWriteCallback(BleClient bleClient, WriteMultiListener listener, String mac, String data) {
        this.bleClient = bleClient;
        this.listener = listener;
        this.mac = mac;
        this.data = data;
    }

    @Override
    public void b(int code) {
        if (code == 0) {
            listener.onWriteSuccess(mac, data);
            new MultiReadThread(this).start();
        } else {
            listener.onError(new BleError(code, f_2.a(code)));
        }
    }
}
