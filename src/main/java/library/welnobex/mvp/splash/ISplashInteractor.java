/*
 * Starts splash work and reports back through the given listener. migrateToken exchanges a guid
 * and email for a token. The two loading methods fetch startup data either as separate requests or
 * as one combined init request.
 */
package library.welnobex.mvp.splash;

import android.content.Context;

import library.welnobex.mvp.IGlobalInteractor;

public interface ISplashInteractor extends IGlobalInteractor {
    void migrateToken(ISplashCompletionListener iSplashCompletionListener, String guid, String email);
    void startLoadingData(ISplashCompletionListener iSplashCompletionListener, Context context, boolean forceGetCountryIdFromServer, boolean loadArea, boolean isUserLoggedIn, boolean isFirstTimeUser);
    void startLoadingSingleInitData(ISplashCompletionListener iSplashCompletionListener, Context context, boolean forceGetCountryIdFromServer, boolean loadArea, boolean isUserLoggedIn, boolean isFirstTimeUser);
}
