package b.a.a.a.n;

import b.a.a.a.m_2;
import b.a.a.a.q;
import b.a.a.a.r;
import b.a.a.a.s;
import b.a.a.a.u_2;

/**
 * Fixed list of protocol interceptors,
 * both for requests and responses.
 *
 */
public final class i
    implements g {

    /** The request interceptors, in order. */
    private final r[] a;

    /** The response interceptors, in order. */
    private final u_2[] b;

    public i
        (r[] requestItcps,
         u_2[] responseItcps) {

        if (requestItcps != null) {
            final int len = requestItcps.length;
            a = new r[len];
            System.arraycopy(requestItcps, 0, a, 0, len);
        } else
            a = new r[0];

        if (responseItcps != null) {
            final int len = responseItcps.length;
            b = new u_2[len];
            System.arraycopy(responseItcps, 0, b, 0, len);
        } else
            b = new u_2[0];
    }


    @Override
    public void a(q request, e_2 context)
        throws m_2 {

        for (r itcp : a) {

            itcp.a(request, context);

        } // for

    }


    @Override
    public void a(s response, e_2 context) {

        for (u_2 itcp : b) {

            itcp.a(response, context);

        } // for

    }


}
