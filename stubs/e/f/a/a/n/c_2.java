package e.f.a.a.n;

/** Stand-in for the Bluetooth LE library's GATT profile of a connected device. */
public class c_2 {
}
