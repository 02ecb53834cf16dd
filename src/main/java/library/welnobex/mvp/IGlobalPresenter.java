/*
 * Base contract for presenters, with an onDestroy hook for teardown.
 */
package library.welnobex.mvp;

public interface IGlobalPresenter {
    void onDestroy();
}
