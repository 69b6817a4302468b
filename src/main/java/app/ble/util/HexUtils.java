/*
 * Converts between byte arrays and hex text, two characters per byte.
 */
package app.ble.util;

public class HexUtils {
    /**
     * Lower case, no separators: BleClient compares the output with "4f52".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    public static byte[] hexToBytes(String hex) {
        // An odd length drops the last character: "4f5" gives one byte, 0x4f. A non-hex pair
        // throws NumberFormatException, and "ff" parses to 255, which is stored as the byte -1.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
