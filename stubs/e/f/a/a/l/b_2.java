package e.f.a.a.l;

/**
 * Stand-in for one advertisement item: its type and data bytes.
 */
public class b_2 {
    public final int b;
    public final byte[] c;

    b_2(int type, byte[] data) {
        this.b = type;
        this.c = data;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(String.format("type 0x%02x, data ", b));
        for (byte value : c) {
            builder.append(String.format("%02x", value & 0xff));
        }
        return builder.toString();
    }
}
