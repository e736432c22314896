/*
 * Builder for y holding repeated long field 1 in list b. Bit 0x1 of a means b is a private
 * ArrayList this builder may modify, and g() makes it so before every add. Values come from
 * parsing, single or packed, from merging a y, or from a(Iterable). d() makes the list read-only
 * and hands the same list to the built y.
 */
package cn.jpush.a.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ae
        extends com.a.b.a.i {


    private int a;
    /**
     * Starts as the immutable empty list, so g() must run before any add, or add throws
     * UnsupportedOperationException.
     */
    private List<Long> b =
            Collections.emptyList();

    private ae c
            (com.a.b.a.d_2 input, com.a.b.a.g extReg) {
        while (true) {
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

                // Tag 8 is field 1 as one varint (1 << 3 | 0); tag 10 is the same field packed and
                // length-delimited (1 << 3 | 2).
                case 8:
                    { // field 1, single value

                        g();

                        this.b.add(input.b());

                        break;
                    }
                case 10:
                    { // field 1, packed values

                            // The value from input.c(length) is given back to input.d(limit) after
                            // the loop, so these two calls stay paired around the packed run.
                            final int length = input.f();
                            final int limit =
                                input.c(length);

                            while (input.g() > 0) {

                                final long val =
                                    input.b();

                                g();

                                this.b.add(val);
                            } // repeat while bytes left

                            input.d(limit);

                                break;
                    }
            } // switch tag

        } // while

    }


    static ae access$2800() {
        return new ae();
    }


    private ae f() {
        // d() makes this builder's list read-only, so the clone and this builder share it until
        // either adds, when g() copies it.
        return new ae().a(d());
    }


    public final ae a
            (final y message) {

        if (message != y.a()) {
            if (!message.b.isEmpty()) {
                // An empty builder list simply shares the message's list and clears bit 0x1, so a
                // later add copies it first instead of changing the message.
                if (this.b.isEmpty()) {
                    this.b = message.b;
                    this.a = (this.a & ~0x00000001);
                } else {
                    g();
                    this.b.addAll(message.b);
                }
            }
        }

        return this;
    }


    // copies the list before the first modification
    private void g() {
        if ((this.a & 0x00000001) != 0x00000001) {
            this.b =
                    new ArrayList<Long>(this.b);
            this.a |= 0x00000001;
        }
    }


    public final ae a
            (final Iterable<? extends Long> values) {
        g();
        // g() first makes b private; i.a then adds each value in iteration order.
        com.a.b.a.i.a(values, this.b);
        return this;
    }


    public final y a() {
        final y ret = d();
        if (!ret.b()) {
            throw new com.a.b.a.m();
        }
        return ret;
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


    public final y d() {
        final y ret = new y(this, (byte) 0);

        // Wrapping b read-only and clearing bit 0x1 lets the built y share the list; the next add
        // on this builder copies it via g(), leaving y unchanged.
        if ((this.a & 0x00000001) == 0x00000001) {
            this.b = Collections.unmodifiableList(this.b);
            this.a = (this.a & ~0x00000001);
        }
        ret.b = this.b;


        return ret;
    }


    ae() {
        super();
    }
}
