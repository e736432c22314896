/*
 * Builder holding two nested values, b and c, whose presence is bits 0x1 and 0x2 of a. Values
 * arrive through the two a(...) setters, by parsing in c(input, extReg), or by copying in e(). f()
 * snapshots them into an az. a() and access$2800 do the same, but throw when the result's f() is
 * false. The inherited parse and copy entry points all delegate to c(...) and e().
 */
package cn.jpush.a.a;

public final class a_2
        extends com.a.b.a.i {


    private int a;
    /**
     * Both fields start at their type's a() value and are copied by f() whether or not their bit
     * is set.
     */
    private d_2 b = d_2.a();
    private b_2 c = b_2.a();

    /**
     * Throws com.a.b.a.j, carrying the message of a new com.a.b.a.m, instead of returning a result
     * whose f() is false.
     */
    static az access$2800(a_2 builder) throws com.a.b.a.j {
        az result = builder.f();
        if (!result.f()) {
            com.a.b.a.m uninitialized = new com.a.b.a.m();
            throw new com.a.b.a.j(uninitialized.getMessage());
        }
        return result;
    }

    private a_2 c
            (com.a.b.a.d_2 input, com.a.b.a.g extReg)
            {
        while (true) {
            // A tag is field number << 3 | wire type: 10 is field 1 and 18 is field 2, both
            // length-delimited; 0 ends the loop.
            final int tag = input.a();
            switch (tag) {

                case 0: // end of input
                    return this;

                default:
                    {
                        // Any other tag goes to input.b(tag); when that returns false, parsing
                        // stops and the builder is returned as filled so far.
                        if (!input.b(tag)) {
                            return this;
                        }
                        break;
                    }

                case 10:
                    { // field 1, nested message
                        e_2 subBuilder = d_2.o();
                        // If field 1 is already set, its current value seeds the sub-builder, so
                        // parsed data is merged into it rather than replacing it; field 2 below
                        // follows the same pattern with bit 0x2.
                        if ((this.a & 0x00000001) == 0x00000001) {
                            subBuilder.a(this.b);
                        }
                        input.a(subBuilder, extReg);

                        // Stores the sub-builder's d() result through the setter, which also sets
                        // bit 0x1.
                        a(subBuilder.d());
                        break;
                    }

                case 18:
                    { // field 2, nested message
                        c_2 subBuilder = b_2.R();
                        if ((this.a & 0x00000002) == 0x00000002) {
                            subBuilder.a(this.c);
                        }
                        input.a(subBuilder, extReg);

                        a(subBuilder.d());
                        break;
                    }
            } // switch tag

        } // while

    }


    static a_2 access$2900() {
        return new a_2();
    }


    /**
     * Backs clone(), b() and c(): takes an f() snapshot and copies into a new builder each field
     * for which proto.b() or proto.d() is true, setting that field's bit.
     */
    private a_2 e() {
        a_2 clone = new a_2();

        final az proto = f();

        if (proto != az.a()) {

            if (proto.b()) {
                final d_2 firstVal = proto.c();
                if (((clone.a & 0x00000001) == 0x00000001) &&
                    (clone.b != d_2.a())) {
                    clone.b = d_2.a(clone.b).a(firstVal).d();
                } else {
                    clone.b = firstVal;
                }
                clone.a |= 0x00000001;
            }

            if (proto.d()) {
                final b_2 secondVal = proto.e();
                if (((clone.a & 0x00000002) == 0x00000002) &&
                    (clone.c != b_2.a())) {
                    clone.c = b_2.a(clone.c).a(secondVal).d();
                } else {
                    clone.c = secondVal;
                }
                clone.a |= 0x00000002;
            }

        }

        return clone;
    }


    final az f() {
        int theBitField = this.a;
        int fromBitField = 0x00000000;
        az theProto =
            new az(this, (byte) 0);

        if ((theBitField & 0x00000001) == 0x00000001) {
            fromBitField |= 0x00000001;
        }
        theProto.c = b;

        if ((theBitField & 0x00000002) == 0x00000002) {
            fromBitField |= 0x00000002;
        }
        theProto.d = c;

        theProto.b = fromBitField;

        return theProto;

    }

    public final a_2 a
        (final b_2 secondVal)
        {
            // Null is rejected before the field or bit changes, so a set bit never pairs with a
            // null value.
            if( secondVal == null )
                {
                    throw new NullPointerException();
                }
            this.c = secondVal;

            this.a |= 0x00000002;
            return this;

        }


    public final a_2 a
            (final d_2 firstVal)
            {
        if( firstVal == null )
            {
                throw new NullPointerException();
            }
        this.b = firstVal;

        this.a |= 0x00000001;
        return this;

    }

    public final az a() {
        final az ret = f();
        if (!ret.f()) {
            throw new com.a.b.a.m();
        }
        return ret;
    }


    @Override
    public final com.a.b.a.b_2 a
    (final com.a.b.a.d_2 input, final com.a.b.a.g extReg)
    {
        return c(input, extReg);
    }


    @Override
    public final com.a.b.a.i b()
    {
        return e();
    }


    @Override
    public final com.a.b.a.l b
    (final com.a.b.a.d_2 input, final com.a.b.a.g extReg)
    {
        return c(input, extReg);
    }


    @Override
    public final com.a.b.a.b_2 c()
    {
        return e();
    }


    @Override
    public final Object clone()
    {
        return e();
    }


    a_2() {
        super();
    }


}
