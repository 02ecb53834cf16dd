package com.welnobex.helpers;

import com.android.volley.VolleyError;

/**
 * Failure callbacks split by cause: server, no connectivity, authentication, bad data or generic;
 * only onServerError receives the VolleyError.
 */
public interface INetworkError  {


    /***
     * onServerError will trigger if their error, NetWorkError or Authentication error occurred from server
     * @param error
     */
     void onServerError(VolleyError error);
    /***
     * onNoConnectivity will trigger while there is no internet connection
     */
     void onNoConnectivity();

    /***
     * onAuthError will trigger when an authentication error has occurred
     */
     void onAuthError();

    /***
     * onDataError will trigger while the wrong data occurred
     */
     void onDataError();

    /***
     * onError will return error while failed to get data from backend
     */
     void onError();


}
