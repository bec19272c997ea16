// Stand-in for JSR-226's ExternalResourceHandler: the type of createImage's handler argument, which
// the project always passes as null.
package javax.microedition.m2g;

public interface ExternalResourceHandler {
}
