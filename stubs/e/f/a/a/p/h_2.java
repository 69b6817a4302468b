package e.f.a.a.p;

/** Stand-in for the Bluetooth LE library's found device: its MAC and scan record. */
public class h_2 {
    public final byte[] i;
    private final String mac;

    public h_2(String mac, byte[] scanRecord) {
        this.mac = mac;
        this.i = scanRecord;
    }

    public String d() {
        return mac;
    }
}
