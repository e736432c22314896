/*
 * Runs a fixed set of request and response interceptors in the order of the arrays given to the
 * constructor. The arrays are copied at construction, so later changes to the caller's arrays do
 * not alter the sequence, and nothing can be added or removed afterwards.
 */
package b.a.a.a.n;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Fixed list of protocol interceptors,
 * both for requests and responses.
 *
 */
public final class ImmutableHttpProcessor
    implements HttpProcessor {

    /** The request interceptors, in order. */
    private final HttpRequestInterceptor[] requestInterceptors;

    /** The response interceptors, in order. */
    private final HttpResponseInterceptor[] responseInterceptors;

    public ImmutableHttpProcessor
        (HttpRequestInterceptor[] requestItcps,
         HttpResponseInterceptor[] responseItcps) {

        // A null array becomes an empty one, so the matching process call then does nothing.
        if (requestItcps != null) {
            final int len = requestItcps.length;
            requestInterceptors = new HttpRequestInterceptor[len];
            // System.arraycopy copies references only: the array is new, but the interceptor
            // objects are shared with the caller.
            System.arraycopy(requestItcps, 0, requestInterceptors, 0, len);
        } else
            requestInterceptors = new HttpRequestInterceptor[0];

        if (responseItcps != null) {
            final int len = responseItcps.length;
            responseInterceptors = new HttpResponseInterceptor[len];
            System.arraycopy(responseItcps, 0, responseInterceptors, 0, len);
        } else
            responseInterceptors = new HttpResponseInterceptor[0];
    }


    @Override
    public void process(HttpRequest request, HttpContext context)
        throws HttpException, IOException {

        // An exception thrown by an interceptor ends the loop, so those after it are skipped.
        for (HttpRequestInterceptor itcp : requestInterceptors) {

            itcp.process(request, context);

        } // for

    }


    @Override
    public void process(HttpResponse response, HttpContext context)
        throws HttpException, IOException {

        for (HttpResponseInterceptor itcp : responseInterceptors) {

            itcp.process(response, context);

        } // for

    }


}
