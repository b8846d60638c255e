/*
 * Single-method callback that carries one untyped result.
 */
package app.ads;

public interface ResultCallback {
    void onResult(Object result);
}
