/*
 * Sends the currently selected area as a JSON POST to the customer-area endpoint. On success it
 * also updates the cached Customer info, and it stops itself whether the request succeeds or
 * fails.
 */
package com.welnobex.helpers;

import JsonModels.Request.UpdateAreaReq;
import JsonModels.Response.UpdateAreaRM;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import lorviro.Customer;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the newly selected area (GlobalDataModel.SelectedAreaId) as the customer's area on the
 * server, then stops.
 */
public class AreaChangeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Captured at start, so the cached customer gets the id that was actually sent, even if
        // the selection changes before the reply.
        final int areaId = GlobalDataModel.SelectedAreaId;
        UpdateAreaReq updateArea = new UpdateAreaReq();
        updateArea.id = areaId;
        JSONObject body = null;
        try {
            // If conversion fails, body stays null and GsonRequest sends no body.
            body = new JSONObject(new Gson().toJson(updateArea));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        GsonRequest<UpdateAreaRM> myReq = new GsonRequest<UpdateAreaRM>(Request.Method.POST, AppUrls.UPDATE_CUSTOMER_AREA,
                UpdateAreaRM.class, null, body, new Response.Listener<UpdateAreaRM>() {
            @Override
            public void onResponse(UpdateAreaRM response) {
                if (Customer.getInstance() != null && Customer.getInstance().getCustomerInfo() != null) {
                    Customer.getInstance().getCustomerInfo().areaId = areaId;
                }
                // stopSelf(startId) stops the service only if no later start has arrived, so an
                // overlapping area change keeps it alive for its own request.
                stopSelf(startId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                stopSelf(startId);
            }
        });
        WelnobexVolley.addToRequestQueue(myReq);
        // Not restarted if the process is killed mid-request.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
