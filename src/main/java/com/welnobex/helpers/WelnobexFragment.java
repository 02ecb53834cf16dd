package com.welnobex.helpers;

import android.support.v4.app.Fragment;

import com.android.volley.Response;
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
                WelnobexBaseActivity.showRequestError(getActivity(), error);
            }
        };
    }
}
