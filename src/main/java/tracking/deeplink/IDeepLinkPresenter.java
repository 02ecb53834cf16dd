package tracking.deeplink;

/**
 * Takes over the routing after splash loading when the app was opened from a deep link.
 */
public interface IDeepLinkPresenter {
    void redirectToDeepLink();
}
