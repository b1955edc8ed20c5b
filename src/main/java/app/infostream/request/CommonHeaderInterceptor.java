/*
 * Adds nothing of its own; all header handling comes from HttpHeaderInterceptor.
 */
package app.infostream.request;

import net.taltatia.HttpHeaderInterceptor;

public class CommonHeaderInterceptor extends HttpHeaderInterceptor {


}
