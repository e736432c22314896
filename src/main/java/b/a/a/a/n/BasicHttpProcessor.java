/*
 * Keeps two growable, ordered lists of interceptors, one for requests and one for responses, and
 * runs them in list order when a request or response is processed. Interceptors are registered
 * through the add methods, and the addInterceptor overloads just forward to them. They can be read
 * back by index, and clone copies them into a fresh instance. A null interceptor is dropped at
 * registration, so the process loops never meet one. Both lists are mutable and have no
 * synchronization, so registration should be finished before process is called.
 */
package b.a.a.a.n;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Holds ordered lists of protocol interceptors.
 *
 */
@Deprecated
public final class BasicHttpProcessor
    implements HttpProcessor, Cloneable {

    /** The request interceptors, in order. */
    protected final List<HttpRequestInterceptor> requestInterceptors;

    /** The response interceptors, in order. */
    protected final List<HttpResponseInterceptor> responseInterceptors;


    public BasicHttpProcessor() {
        super();
        // Both lists start empty, so process on a fresh instance does nothing and the index
        // getters return null for any index.
        requestInterceptors = new ArrayList<HttpRequestInterceptor>();
        responseInterceptors = new ArrayList<HttpResponseInterceptor>();
    }


    public void addRequestInterceptor(HttpRequestInterceptor itcp) {

        // Null is ignored rather than stored, which keeps the loops in process free of null
        // checks.
        if (itcp == null)
            return;

        requestInterceptors.add(itcp);
    }

    /**
     * Inserts a request interceptor at the specified index.
     *
     * @param itcp      the interceptor to add, ignored if {@code null}
     * @param index     the index at which to add the interceptor
     */
    public void addRequestInterceptor(HttpRequestInterceptor itcp, int index) {

        if (itcp == null)
            return;

        // The index follows ArrayList.add(int, E): 0 puts the interceptor first so it runs before
        // all others, and an index below 0 or above the current size throws
        // IndexOutOfBoundsException, unlike the getter, which returns null.
        requestInterceptors.add(index, itcp);
    }


    public final void addInterceptor(HttpRequestInterceptor itcp)
    {
        addRequestInterceptor(itcp);
    }


    public final void addInterceptor(HttpRequestInterceptor itcp, int index)
    {
        addRequestInterceptor(itcp, index);
    }


    public int getRequestInterceptorCount() {
        return this.requestInterceptors.size();
    }


    public HttpRequestInterceptor getRequestInterceptor(final int index) {
        // Out-of-range indexes give null instead of throwing; e.g. with 2 interceptors, 0 and 1
        // return them while 2 or -1 return null.
        if ((index < 0) || (index >= this.requestInterceptors.size()))
            return null;

        return this.requestInterceptors.get(index);
    }


    public void addResponseInterceptor(HttpResponseInterceptor itcp) {

        if (itcp == null)
            return;

        responseInterceptors.add(itcp);
    }

    public final void addInterceptor(HttpResponseInterceptor itcp)
    {
        addResponseInterceptor(itcp);
    }


    public int getResponseInterceptorCount() {
        return this.responseInterceptors.size();
    }


    public HttpResponseInterceptor getResponseInterceptor(final int index) {
        if ((index < 0) || (index >= this.responseInterceptors.size()))
            return null;

        return this.responseInterceptors.get(index);
    }


    @Override
    public void process(HttpRequest request, HttpContext context)
        throws HttpException, IOException {
        // Runs in insertion order; an exception from one interceptor ends the loop, so the ones
        // after it do not run for that request.
        for (HttpRequestInterceptor itcp : this.requestInterceptors) {
            itcp.process(request, context);
        }
    }


    @Override
    public void process(HttpResponse response, HttpContext context)
        throws HttpException, IOException {

        // As for requests, list order is run order and a thrown exception skips the remaining
        // response interceptors.
        for (HttpResponseInterceptor itcp : this.responseInterceptors) {
            itcp.process(response, context);
        }
    }


    protected void copyInterceptors(BasicHttpProcessor target) {
        // Clearing first makes the target an exact copy instead of appending to what it had; the
        // interceptor objects themselves are shared by both processors.
        target.requestInterceptors.clear();
        target.requestInterceptors.addAll(this.requestInterceptors);
        target.responseInterceptors.clear();
        target.responseInterceptors.addAll(this.responseInterceptors);
    }


    @Override
    public Object clone()
        throws CloneNotSupportedException {
        // Built through the constructor, so the copy owns its own lists and later additions to
        // either processor do not show in the other.
        BasicHttpProcessor clone =
            new BasicHttpProcessor();
        copyInterceptors(clone);
        return clone;
    }

}
