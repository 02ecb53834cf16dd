package com.welnobex.helpers;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

/**
 * Base fragment with the loading popup and the basic request error listener of the base activities.
 */
public class WelnobexFragment extends Fragment {

    private CustomDialog dialog;

    public void startLodingPopup() {
        if (dialog == null)
            dialog = new CustomDialog(getActivity());
        dialog.show();
    }

    public void stopLodingPopup() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Closes the loading popup and shows a toast for server, network and authentication errors.
     */
    public Response.ErrorListener onRequestError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopLodingPopup();
                if (error instanceof ServerError) {
                    Log.d("Server Error", "Server Error");
                    Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Log.d("Network Error", "NetWork Error");
                    Toast.makeText(getActivity(), "Network Connectivity Error", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Log.d("Auth Failure Error", "Auth Failure Error");
                    Toast.makeText(getActivity(), "Authentication Failure", Toast.LENGTH_LONG).show();
                } else {
                    error.printStackTrace();
                }
            }
        };
    }
}
