/*
 * View contract for settings screens that exposes a context and is told when a country change or a
 * locale reload has finished.
 */
package library.welnobex.mvp.settings;

import android.content.Context;

import com.welnobex.helpers.Welnobex;

public interface SettingsView extends Welnobex {
    Context getContext();

    void onChangeCountryCompleted();

    void reloadViewForLocaleChange();
}
