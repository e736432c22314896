/*
 * Builder for ac with one bytes value b and presence bit 0x1 in a. Input comes from a(c_2), from
 * merging an ac, or from parsing. d() builds without checks and a() adds the ac.d() check. The
 * overridden parse methods call c(...), and the copy methods call f().
 */
package cn.jpush.a.a;

public final class ad
        extends com.a.b.a.i {


    private int a;
    private com.a.b.a.c_2 b = com.a.b.a.c_2.a;

    private ad c
            (com.a.b.a.d_2 input, com.a.b.a.g extReg)

    {

        while (true) {
            // Tag 10 means field 1, length-delimited (1 << 3 | 2); tag 0 returns, and other tags
            // go to input.b(tag), which ends parsing when it returns false.
            final int tag = input.a();
            switch (tag) {

                case 0: // end of input
                    return this;

                default:
                    {
                        if (!input.b(tag)) {
                            return this;
                        }
                        break;
                    }

                case 10:
                    { // bytes field 1
                        this.a |= 0x00000001;
                        this.b = input.d();
                        break;
                    }
            } // switch tag

        } // while

    }


    static ad access$2800() {
        return new ad();
    }


    private ad f() {
        // Copies through a built ac, so the new builder gets b only when field 1 was set.
        return new ad().a(d());
    }


    public final ac a() {
        final ac ret = d();
        if (!ret.d()) {
            throw new com.a.b.a.m();
        }
        return ret;
    }


    public final ad a
            (final ac message) {
        // The default instance is skipped by identity; otherwise b is replaced only if the message
        // has its bit set.
        if (message != ac.a()) {
            if (message.b()) {
                a(message.c());
            }
        }
        return this;
    }


    public final ad a
            (final com.a.b.a.c_2 value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.a |= 0x00000001;
        this.b = value;
        return this;
    }


    @Override
    public final com.a.b.a.b_2 a
            (final com.a.b.a.d_2 input, final com.a.b.a.g extReg) {
        return c(input, extReg);
    }


    @Override
    public final com.a.b.a.i b() {
        return f();
    }


    @Override
    public final com.a.b.a.l b
            (final com.a.b.a.d_2 input, final com.a.b.a.g extReg) {
        return c(input, extReg);
    }


    @Override
    public final com.a.b.a.b_2 c() {
        return f();
    }


    @Override
    public final Object clone() {
        return f();
    }


    public final ac d() {
        final ac ret = new ac(this, (byte) 0);

        int from_bitField = this.a;
        int to_bitField = 0x00000000;

        if ((from_bitField & 0x00000001) == 0x00000001) {
            to_bitField |= 0x00000001;
        }
        // The value is copied regardless of the bit; ret.b alone records whether field 1 is
        // present.
        ret.c = this.b;

        ret.b = to_bitField;


        return ret;
    }


    ad() {
        super();
    }

}
