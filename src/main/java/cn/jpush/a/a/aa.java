/*
 * Message with one optional bytes field c, whose presence is bit 0x1 of b. Instances come from the
 * builder ab, whose d() fills b and c after construction. a() returns a shared default that
 * builders recognise by identity.
 */
package cn.jpush.a.a;

import java.io.IOException;

public final class aa
        extends com.a.b.a.h {


    private byte d = -1;

    private int e = -1;


    @Override
    public final int Q() {
        // e caches the serialized size, with -1 meaning not yet computed, so b and c must be final
        // before the first call.
        int size = e;
        if (size != -1) {
            return size;
        }

        size = 0;

        if ((this.b & 0x00000001) == 0x00000001) {
            // bytes field 1
            size += com.a.b.a.e_2.b(1, c);
        }

        // memoize the size
        e = size;

        return size;
    }


    @Override
    public final void a
            (final com.a.b.a.e_2 output)
            throws IOException {
        // computes and memoizes the size
        Q();

        if ((this.b & 0x00000001) == 0x00000001) {
            // bytes field 1
            output.a(1, c);
        }
    }


    private static final aa
            a;

    static {
        a = new aa();
        // Only c is set, so b stays 0 and b() is false for the default.
        a.c = com.a.b.a.c_2.a;
    }


    public final boolean b() {
        return ((this.b & 0x00000001) == 0x00000001);
    }

    public final com.a.b.a.c_2 c() {
        return this.c;
    }


    public final boolean d() {
        // No field is required, so the first call stores 1 and every call returns true.
        final byte isInit = d;
        if (isInit != -1) {
            return isInit == 1;
        }

        d = 1;
        return true;
    }


    public static ab a(final aa prototype) {
        return ab.access$2800().a(prototype);
    }


    public static ab e
            () { 
        return ab.access$2800();
    }

    public static aa a() {
        return a;
    }


    int b;
    com.a.b.a.c_2 c;

    private aa() {
    }

    private aa
            (final ab builder) {
        super((byte) 0);
    }

    aa(final ab builder, final byte marker) {
        this(builder);
    }

}
