/*
 * Contract for reloading the data the app needs after its locale changes.
 */
package library.welnobex.mvp.settings;

import library.welnobex.mvp.IGlobalInteractor;

public interface ISettingInteractor extends IGlobalInteractor {
    void getDataforLocaleChange();
}
