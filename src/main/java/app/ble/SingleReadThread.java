/*
 * Waits on its own thread for one notification value after a single write, up to the write's
 * timeout, then posts either onResponse with that value or onTimeout through the client's handler.
 */
package app.ble;

class SingleReadThread extends Thread {
    final SingleWriteCallback parent;

    SingleReadThread(SingleWriteCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        String ret = parent.bleClient.readResponse(parent.timeOut);
        if (ret != null) {
            parent.bleClient.handler.post(() -> {
                parent.listener.onResponse(parent.mac, ret);
            });
        } else {
            parent.bleClient.handler.post(() -> {
                parent.listener.onTimeout(parent.mac);
            });
        }
    }
}
