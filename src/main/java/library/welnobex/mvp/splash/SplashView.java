/*
 * Screen contract that the splash presenter drives: force and normal update popups, data-init
 * completion, navigation by screen name, and the Context used for preferences, resources and the
 * customer store.
 */
package library.welnobex.mvp.splash;

import android.content.Context;

import com.welnobex.helpers.Welnobex;

public interface SplashView extends Welnobex {

    void clearToken();

    void initialiseMarkettingTools();

    void startDeepLinkRedirection();

    void onForceUpdatePopup(String updateString);

    void showNormalUpdate(String updateString, String screenName);

    void onLoadingCompleted(String screenName);

    Context getContext();

    void onDataInitialisationCompleted();

    void onNormalUpdatePopup(boolean isUpdateAvailable, String msg);

    void onLoadingFailed();

    void setBrand();

    void setVersion();

}
