package library.welnobex.mvp;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

/**
 * Error callbacks that every feature listener receives from interactors.
 */
public interface IGlobalListener {
    void onDataError();
    void onNetworkError();
    void onServerError(VolleyError volleyError);

    /**
     * Passes a request's error to the listener by kind (an auth failure as a data error); other kinds are only
     * printed. A null listener (the interactor was unregistered) hears nothing.
     */
    static void passError(IGlobalListener listener, VolleyError error) {
        if (error instanceof ServerError) {
            if (listener != null)
                listener.onServerError(error);
        } else if (error instanceof NetworkError) {
            if (listener != null)
                listener.onNetworkError();
        } else if (error instanceof AuthFailureError) {
            if (listener != null)
                listener.onDataError();
        } else {
            error.printStackTrace();
        }
    }
}
