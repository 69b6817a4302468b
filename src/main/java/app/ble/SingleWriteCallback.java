/*
 * Receives the result code of a write started by writeResponse. Code 0 reports write success on
 * the thread that delivers this callback and starts a SingleReadThread to wait for the reply; any
 * other code reports a BleError built from the code, and no read is attempted.
 */
package app.ble;

import app.ble.error.BleError;
import app.ble.listener.WriteListener;

import e.f.a.a.f_2;
import e.f.a.a.m.k.g_2;

class SingleWriteCallback implements g_2 {

    final BleClient bleClient;

    final WriteListener listener;

    final String mac;

    final String data;

    /**
     * Milliseconds; readResponse polls in 100 ms steps, so 3000 allows up to 31 sleeps before
     * onTimeout.
     */
    final int timeOut;

    SingleWriteCallback(BleClient bleClient, WriteListener listener, String mac, String data, int timeOut) {
        this.bleClient = bleClient;
        this.listener = listener;
        this.mac = mac;
        this.data = data;
        this.timeOut = timeOut;
    }

    @Override
    public void b(int code) {
        if (code == 0) {
            listener.onWriteSuccess(mac, data);
            new SingleReadThread(this).start();
        } else {
            listener.onError(new BleError(code, f_2.a(code)));
        }
    }
}
