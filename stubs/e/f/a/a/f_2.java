package e.f.a.a;

/**
 * Stand-in for the Bluetooth LE library's result codes: the codes that this replacement gives and a
 * text for each.
 */
public class f_2 {
    public static final int OK = 0;
    public static final int NOT_IN_RANGE = -1;
    public static final int BAD_ADDRESS = -2;
    public static final int NOT_CONNECTED = -3;

    public static String a(int code) {
        switch (code) {
            case OK:
                return "success";
            case NOT_IN_RANGE:
                return "no device with this address in range";
            case BAD_ADDRESS:
                return "not a Bluetooth address";
            case NOT_CONNECTED:
                return "device not connected";
            default:
                return "unknown code " + code;
        }
    }
}
