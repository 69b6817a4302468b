package e.f.a.a.q;

import android.util.Log;

/** Stand-in for the Bluetooth LE library's logger. */
public class a {
    public static void d(String message) {
        Log.d("BleLibrary", message);
    }
}
