package e.f.a.a.m.h;

/** Stand-in for the Bluetooth LE library's Bluetooth state listener. */
public interface b_2 {
    void e(boolean enabled);
}
