/*
 * Collects every notification value that arrives after a multi-response write and hands the whole
 * list to the listener on the client's handler thread.
 */
package app.ble;

import java.util.ArrayList;
import java.util.List;

class MultiReadThread extends Thread {
    final MultiWriteCallback parent;

    MultiReadThread(MultiWriteCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        List<String> datas = new ArrayList<>();
        String result;
        // Each poll waits up to about 1550 ms (31 sleeps of 50 ms); the first poll that gets
        // nothing ends the batch, which may then be empty.
        while ((result = parent.bleClient.pollResponse(50, 1500)) != null) {
            datas.add(result);
        }
        parent.bleClient.handler.post(() -> {
            parent.listener.onResponses(parent.mac, datas);
        });
    }
}
