package library.welnobex.mvp;

import com.android.volley.VolleyError;

/**
 * Error callbacks that every feature listener receives from interactors.
 */
public interface IGlobalListener {
    void onDataError();
    void onNetworkError();
    void onServerError(VolleyError volleyError);
}
