package e.f.a.a.p.l;

import e.f.a.a.p.h_2;

/** Stand-in for the Bluetooth LE library's search response. */
public interface b_2 {
    /** A device's advertisement was seen. */
    void a(h_2 device);

    /** The search ran its whole duration. */
    void b();

    /** The search was cancelled. */
    void c();

    /** The search started. */
    void d();
}
