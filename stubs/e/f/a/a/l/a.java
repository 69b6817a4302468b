package e.f.a.a.l;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Bluetooth LE library's advertisement parser: splits a scan record into its
 * length-type-data items.
 */
public class a {
    public final List<b_2> b = new ArrayList<>();

    public a(byte[] scanRecord) {
        int i = 0;
        while (i < scanRecord.length) {
            int length = scanRecord[i] & 0xff;
            if (length == 0 || i + 1 + length > scanRecord.length) {
                break;
            }
            b.add(new b_2(scanRecord[i + 1] & 0xff, Arrays.copyOfRange(scanRecord, i + 2, i + 1 + length)));
            i += 1 + length;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (b_2 item : b) {
            builder.append(item).append('\n');
        }
        return builder.toString();
    }
}
