/*
 * Callback fired once every locale-change data request has finished.
 */
package library.welnobex.mvp.settings;

import library.welnobex.mvp.IGlobalListener;

public interface SettingsListener extends IGlobalListener {
    void onDataLoadingCompleted();
}
