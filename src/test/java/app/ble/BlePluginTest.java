/*
 * Drives BlePlugin through Host as the Flutter side would, and checks the replies and the event
 * log against devices put in range through LockDevice. Each test starts with no devices in range
 * and a fresh, initialised Host. Helpers add a device, connect one, run a short scan, or start an
 * update from a zero-filled temporary file. Time moves only through Host.pass or the main looper,
 * so each expected list fixes both which events come and in what order.
 */
package app.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ble.util.HexUtils;

import e.f.a.a.LockDevice;
import e.f.a.a.f_2;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlePluginTest {
    private static final String LOCK = "AA:BB:CC:DD:EE:01";
    private static final String LOCK2 = "AA:BB:CC:DD:EE:02";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every event string from Host's log: the method, a space, then the argument map's toString,
     * e.g. "onStep {step=1}".
     */
    private final List<String> events = new ArrayList<>();
    private Host host;

    @Before
    public void setUp() {
        // LockDevice keeps its devices in a static map, so without this the devices and echo
        // threads of an earlier test would remain.
        LockDevice.clear();
        host = new Host(events::add);
        host.call("init");
    }

    private void device(String mac, String advert) {
        LockDevice.add(mac, HexUtils.hexToBytes(advert));
    }

    private void connect(String mac) {
        // The advert holds a type 0x03 item with 4f52 and a manufacturer item 01 01, so type 1,
        // bound. The 50 ms lets the connect finish, and clearing the log leaves each test only its
        // own events.
        device(mac, "03034f5203ff0101");
        host.call("connectDevice", "mac", mac);
        Host.pass(50);
        events.clear();
    }

    private List<String> events(String method) {
        // The trailing space stops "onResponse" from also matching "onResponses" events.
        return events.stream().filter(event -> event.startsWith(method + " ")).collect(Collectors.toList());
    }

    /** The MACs that one scan with these arguments reports, over a few advertising rounds. */
    private List<String> scan(Object... arguments) {
        events.clear();
        host.call("startScan", arguments);
        // 250 ms spans advertising rounds at 0, 100 and 200 ms in client a. Every device is seen
        // three times, yet the assertions expect each MAC once.
        Host.pass(250);
        host.call("stopScan");
        // Pulls out the text after "mac=", up to the next comma or closing brace, from each
        // onDeviceFound event.
        return events("onDeviceFound").stream().map(event -> event.replaceAll(".*mac=([^,}]*).*", "$1")).collect(Collectors.toList());
    }

    private String startOta(int size) throws Exception {
        File firmware = folder.newFile();
        Files.write(firmware.toPath(), new byte[size]);
        return host.call("startPhyOta", "mac", LOCK, "file_path", firmware.getPath());
    }

    @Test
    public void init() {
        assertEquals("success null", host.call("init"));
    }

    @Test
    public void startScanReportsEachMatchingDeviceOnceThenStops() {
        device(LOCK, "03034f5203ff0101");
        device("AA:BB:CC:DD:EE:03", "0303aaaa03ff0101");
        // With timeOut 1 the scan has ended by 1100 ms. The device whose type 0x03 item holds aaaa
        // instead of 4f52 is never reported, and LOCK is reported only once.
        assertEquals("success null", host.call("startScan", "timeOut", 1));
        Host.pass(1100);
        assertEquals(Arrays.asList("onScanStateChanged {enabled=true}", "onDeviceFound {deviceType=1, bound=true, mac=" + LOCK + "}", "onScanStopped {}"), events);
    }

    @Test
    public void startScanWithoutTimeOutStopsAfterTenSeconds() {
        host.call("startScan");
        // Only the main looper is advanced, since nothing here runs on another thread. 9990 ms is
        // 10 ms short of the ten-second default, and the next 10 ms ends the scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9990));
        assertEquals(Arrays.asList("onScanStateChanged {enabled=true}"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(Arrays.asList("onScanStateChanged {enabled=true}", "onScanStopped {}"), events);
    }

    @Test
    public void stopScanEndsTheScan() {
        host.call("startScan");
        Host.pass(50);
        assertEquals("success null", host.call("stopScan"));
        // A device added after stopScan stays unreported through 300 more ms, and onScanStopped
        // appears only once.
        device(LOCK, "03034f5203ff0101");
        Host.pass(300);
        assertEquals(Arrays.asList("onScanStateChanged {enabled=true}", "onScanStopped {}"), events);
    }

    @Test
    public void scanFiltersByServiceBoundStateAndType() {
        device(LOCK, "03034f5203ff0101");
        // Manufacturer bytes 01 00: type 1, not bound.
        device(LOCK2, "03034f5203ff0100");
        // Type 2, not bound.
        device("GATEWAY", "03034f5203ff0200");
        // Type 3, bound.
        device("CARD", "03034f5203ff0301");
        // Its 4f52 item comes second, after an aaaa item of the same type 0x03, and every scan
        // below leaves this device out.
        device("SECOND_TYPE3_ITEM", "0303aaaa03034f5203ff0101");
        // No manufacturer item, so ScanResult.from returns null.
        device("NO_MAKER_DATA", "03034f52");
        // A manufacturer item of length 2 holds one data byte, fewer than the two that
        // ScanResult.from needs.
        device("SHORT_MAKER_DATA", "03034f5202ff01");
        List<String> all = Arrays.asList(LOCK, LOCK2, "GATEWAY", "CARD");
        // Run twice: the second, identical scan must again report all four devices, in the order
        // they were added.
        assertEquals(all, scan());
        assertEquals(all, scan());
        assertEquals(Arrays.asList(LOCK, "CARD"), scan("bindState", true));
        assertEquals(Arrays.asList(LOCK2), scan("bindState", false, "deviceType", 1));
        assertEquals(Arrays.asList("GATEWAY"), scan("deviceType", 2));
        assertEquals(Arrays.asList("CARD"), scan("deviceType", 3, "bindState", true));
        // deviceType 0 and deviceType 5 both filter nothing and give all four devices.
        assertEquals(all, scan("deviceType", 0));
        assertEquals(all, scan("deviceType", 5));
    }

    @Test
    public void connectDeviceConnectsAfterMtuAndNotify() {
        device(LOCK, "03034f5203ff0101");
        assertEquals("success null", host.call("connectDevice", "mac", LOCK));
        Host.pass(50);
        // onConnecting comes first and onConnected follows within 50 ms, both with empty maps.
        assertEquals(Arrays.asList("onConnecting {}", "onConnected {}"), events);
    }

    @Test
    public void connectDeviceErrors() {
        // LOCK was never added, so client a answers -1, and "not a mac" fails the address check,
        // so -2. The -1 error carries the plug-in's own message, and the -2 error carries f_2's
        // text.
        host.call("connectDevice", "mac", LOCK);
        host.call("connectDevice", "mac", "not a mac");
        Host.pass(50);
        assertEquals(Arrays.asList("onError {code=-1, message=连接失败，请确认您在设备旁边}", "onError {code=-2, message=" + f_2.a(-2) + "}"), events("onError"));
    }

    @Test
    public void connectDeviceWhenConnectedAnswersAtOnce() {
        connect(LOCK);
        // No time passes, so onConnected must be sent during the call itself, with no onConnecting
        // before it.
        host.call("connectDevice", "mac", LOCK);
        assertEquals(Arrays.asList("onConnected {}"), events);
    }

    @Test
    public void connectingAnotherDeviceDisconnectsThePrevious() {
        connect(LOCK);
        connect(LOCK2);
        // Writing to LOCK after LOCK2 connected fails with -3, client a's not-connected code, so
        // connecting LOCK2 disconnected LOCK.
        host.call("writeOnResponse", "mac", LOCK, "data", "01");
        Host.pass(50);
        assertEquals(Arrays.asList("onError {code=-3, message=" + f_2.a(-3) + "}"), events);
    }

    @Test
    public void disconnectDevice() {
        connect(LOCK);
        assertEquals("success null", host.call("disconnectDevice"));
        // The 300 ms timeout falls inside the 500 ms that pass, yet only the -3 error appears, so
        // a failed write gets no onTimeout.
        host.call("writeOnResponse", "mac", LOCK, "data", "01", "timeOut", 300);
        Host.pass(500);
        assertEquals(Arrays.asList("onError {code=-3, message=" + f_2.a(-3) + "}"), events);
    }

    @Test
    public void writeOnResponseGivesTheFirstNotification() {
        connect(LOCK);
        // 21 bytes: LockDevice echoes 20 bytes at 200 ms and the last byte at 400 ms.
        String data = "000102030405060708090a0b0c0d0e0f1011121314";
        assertEquals("success null", host.call("writeOnResponse", "mac", LOCK, "data", data));
        Host.pass(400);
        // onResponse holds only the first notification, 40 hex characters, and carries no mac;
        // onWriteSuccess repeats the whole hex that was sent.
        assertEquals(Arrays.asList("onWriteSuccess {data=" + data + ", mac=" + LOCK + "}", "onResponse {data=" + data.substring(0, 40) + "}"), events);
    }

    @Test
    public void writeOnResponseTimesOutWithoutReply() {
        connect(LOCK);
        // Empty data gets no notification from LockDevice, so only the 300 ms timeout can end the
        // request, well within 600 ms.
        host.call("writeOnResponse", "mac", LOCK, "data", "", "timeOut", 300);
        Host.pass(600);
        assertEquals(Arrays.asList("onWriteSuccess {data=, mac=" + LOCK + "}", "onTimeout {mac=" + LOCK + "}"), events);
    }

    @Test
    public void writeOnMultiResponseCollectsEveryNotificationInOrder() {
        connect(LOCK);
        // 43 bytes, echoed as 20, 20 and 3 bytes at 200, 400 and 600 ms.
        String data = "000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f2021222324252627282930";
        assertEquals("success null", host.call("writeOnMultiResponse", "mac", LOCK, "data", data));
        Host.pass(2500);
        // All three pieces arrive in order as one onResponses list: hex characters 0 to 40, 40 to
        // 80, and the last 6.
        assertEquals(Arrays.asList("onWriteSuccess {data=" + data + ", mac=" + LOCK + "}",
                "onResponses {data=[" + data.substring(0, 40) + ", " + data.substring(40, 80) + ", " + data.substring(80) + "], mac=" + LOCK + "}"), events);
    }

    @Test
    public void startPhyOtaSendsTheFileWithRisingProgress() throws Exception {
        device(LOCK, "03034f5203ff0101");
        assertEquals("success null", startOta(500));
        Host.pass(400);
        // 40, 80 and 100 percent of the 500-byte file are 200, 400 and 500 bytes; the progress
        // events fall between steps 2 and 3.
        assertEquals(Arrays.asList("onStart {}", "onStep {step=1}", "onStep {step=2}", "onProgress {progress=40.0}",
                "onProgress {progress=80.0}", "onProgress {progress=100.0}", "onStep {step=3}", "onComplete {}"), events);
    }

    @Test
    public void startOtaWithoutListenerDropsPendingEvents() throws Exception {
        device(LOCK, "03034f5203ff0101");
        startOta(500);
        // After the first update starts, a second start with a null listener must leave onStart as
        // the only event, so nothing from the first run is sent afterwards.
        OtaManager.getInstance().b(1);
        OtaManager.getInstance().startOta(LOCK, "", null);
        Host.pass(300);
        assertEquals(Arrays.asList("onStart {}"), events);
    }

    @Test
    public void startPhyOtaArgumentErrors() {
        // A missing mac and an empty mac give the same error reply, and so do a missing and an
        // empty path; none of these calls sends an event.
        assertEquals("error arg_error mac not be null", host.call("startPhyOta", "file_path", "fw.bin"));
        assertEquals("error arg_error mac not be null", host.call("startPhyOta", "mac", "", "file_path", "fw.bin"));
        assertEquals("error arg_error path not be null", host.call("startPhyOta", "mac", LOCK));
        assertEquals("error arg_error path not be null", host.call("startPhyOta", "mac", LOCK, "file_path", ""));
        Host.pass(100);
        assertEquals(new ArrayList<>(), events);
    }

    @Test
    public void stopPhyOtaEndsARunningUpdate() throws Exception {
        device(LOCK, "03034f5203ff0101");
        // 4000 bytes keeps the update running when stopPhyOta arrives 200 ms in. The last event
        // must then be step -3, and onComplete must never come.
        startOta(4000);
        Host.pass(200);
        assertEquals("success null", host.call("stopPhyOta"));
        Host.pass(200);
        assertEquals("onStep {step=-3}", events.get(events.size() - 1));
        assertTrue(events("onComplete").isEmpty());
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        // A method the plug-in doesn't handle answers through the callback that Host prints as
        // "not implemented".
        assertEquals("not implemented", host.call("reboot"));
    }

    @Test
    public void detachStopsHandlingCalls() {
        // After this call on the plug-in with the same binding, even init answers "not
        // implemented".
        host.plugin.g(host.binding);
        assertEquals("not implemented", host.call("init"));
    }
}
