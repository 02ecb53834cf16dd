/*
 * Base contract for interactors, giving each one an unregister call for teardown.
 */
package library.welnobex.mvp;

public interface IGlobalInteractor {
    void unregister();
}
