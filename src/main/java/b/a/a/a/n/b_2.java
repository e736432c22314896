package b.a.a.a.n;

import b.a.a.a.m_2;
import b.a.a.a.q;
import b.a.a.a.r;
import b.a.a.a.s;
import b.a.a.a.u_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds ordered lists of protocol interceptors.
 *
 */
@Deprecated
public final class b_2
    implements g, Cloneable {

    /** The request interceptors, in order. */
    protected final List<r> a;

    /** The response interceptors, in order. */
    protected final List<u_2> b;


    public b_2() {
        super();
        a = new ArrayList<r>();
        b = new ArrayList<u_2>();
    }


    public void a(r itcp) {

        if (itcp == null)
            return;

        a.add(itcp);
    }

    /**
     * Inserts a request interceptor at the specified index.
     *
     * @param itcp      the interceptor to add, ignored if {@code null}
     * @param index     the index at which to add the interceptor
     */
    public void a(r itcp, int index) {

        if (itcp == null)
            return;

        a.add(index, itcp);
    }


    public final void b(r itcp)
    {
        a(itcp);
    }


    public final void b(r itcp, int index)
    {
        a(itcp, index);
    }


    public int a() {
        return this.a.size();
    }


    public r a(final int index) {
        if ((index < 0) || (index >= this.a.size()))
            return null;

        return this.a.get(index);
    }


    public void a(u_2 itcp) {

        if (itcp == null)
            return;

        b.add(itcp);
    }

    public final void b(u_2 itcp)
    {
        a(itcp);
    }


    public int b() {
        return this.b.size();
    }


    public u_2 b(final int index) {
        if ((index < 0) || (index >= this.b.size()))
            return null;

        return this.b.get(index);
    }


    @Override
    public void a(q request, e_2 context)
        throws m_2 {
        for (r itcp : this.a) {
            itcp.a(request, context);
        }
    }


    @Override
    public void a(s response, e_2 context) {

        for (u_2 itcp : this.b) {
            itcp.a(response, context);
        }
    }


    protected void a(b_2 target) {
        target.a.clear();
        target.a.addAll(this.a);
        target.b.clear();
        target.b.addAll(this.b);
    }


    @Override
    public Object clone()
        throws CloneNotSupportedException {
        b_2 clone =
            new b_2();
        a(clone);
        return clone;
    }

}
