package b.a.a.a.n;

import b.a.a.a.r;
import b.a.a.a.u_2;

/**
 * Combines request and response interceptor interfaces.
 *
 */
public interface g
    extends r, u_2 {

    // no additional methods, this just combines the interfaces

}
