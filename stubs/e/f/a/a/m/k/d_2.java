package e.f.a.a.m.k;

import java.util.UUID;

/** Stand-in for the Bluetooth LE library's notify response: the subscription, then each notification. */
public interface d_2 {
    void a(UUID service, UUID characteristic, byte[] value);

    void b(int code);
}
