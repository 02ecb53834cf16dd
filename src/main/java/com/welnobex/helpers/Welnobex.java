package com.welnobex.helpers;

import com.android.volley.VolleyError;

/**
 * WelnobexBaseActivity implements this with empty onNetworkError and onDataError, so subclasses
 * override them; its loading popup methods show and dismiss one reused dialog.
 */
public interface Welnobex {
    /***
     * onNetworkError will trigger while there is network error
     */
    void onNetworkError();

    /***
     * onServerError will trigger if their error, NetWorkError or Authentication error occurred from server
     * @param error
     */
    void onServerError(VolleyError error);

    /*
    onDataError will return whenever there is a need to popup error due wrong data from serve
     */
    void onDataError();

    /***
     * startLodingPopup will start the loading dialog while using network call
     */
    void startLodingPopup();

    /***
     * stopLodingPopup will stop the loading popup while network suceess and error occred
     */
    void stopLodingPopup();
}
