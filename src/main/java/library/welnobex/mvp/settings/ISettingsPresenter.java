/*
 * Presenter contract for settings: switching language with a context, storing and reading the
 * notification preference, and reacting to a country change.
 */
package library.welnobex.mvp.settings;

import android.content.Context;

import library.welnobex.mvp.IGlobalPresenter;

public interface ISettingsPresenter extends IGlobalPresenter {
    void changeLanguage(Context context);

    void saveNotificationPreference(boolean isEnabled);

    boolean getNotificationPreference();

    void onCountryChanged();
}
