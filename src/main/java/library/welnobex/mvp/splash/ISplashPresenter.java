/*
 * Presenter side of the splash screen: it starts the splash flow, receives the combined init
 * result and redirects through a deep-link presenter.
 */
package library.welnobex.mvp.splash;

import JsonModels.AppInitResponse;

import library.welnobex.mvp.IGlobalPresenter;

import tracking.deeplink.IDeepLinkPresenter;

public interface ISplashPresenter extends IGlobalPresenter{
    void onCustomerAddressRecivedSingleRes(AppInitResponse body);

    void startSplashScreen();

    void deeplinkRedirection(IDeepLinkPresenter deepLinkComponent);
}
