package library.welnobex.mvp;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Error callbacks that every feature listener receives from interactors.
 */
public interface IGlobalListener {
    void onDataError();
    void onNetworkError();
    void onServerError(VolleyError volleyError);

    /**
     * Passes a request's error to the listener by kind: a timeout as a network error, an auth failure and
     * other kinds (a reply that cannot be read) as a data error. A null listener (the interactor was
     * unregistered) hears nothing.
     */
    static void passError(IGlobalListener listener, VolleyError error) {
        if (error instanceof ServerError) {
            if (listener != null)
                listener.onServerError(error);
        } else if (error instanceof NetworkError || error instanceof TimeoutError) {
            if (listener != null)
                listener.onNetworkError();
        } else if (error instanceof AuthFailureError) {
            if (listener != null)
                listener.onDataError();
        } else {
            if (listener != null)
                listener.onDataError();
            error.printStackTrace();
        }
    }
}
