// Stand-in for Google Tag Manager's TagManager (not served): one per process, owns the DataLayer, loads the default container from a raw resource, and dispatch() sends (logs) the events pushed since the last dispatch.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class TagManager {

    private static final String TAG = "GoogleTagManager";
    private static TagManager instance;

    private final Context context;
    private final DataLayer dataLayer = new DataLayer();
    private boolean verboseLogging;
    private String containerId;

    private TagManager(Context context) {
        this.context = context;
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null)
            instance = new TagManager(context.getApplicationContext());
        return instance;
    }

    public void setVerboseLoggingEnabled(boolean enableVerboseLogging) {
        verboseLogging = enableVerboseLogging;
        dataLayer.setVerbose(enableVerboseLogging);
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    /** Reads the default container shipped as a raw resource; events are then dispatched under containerId. */
    public void loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        InputStream in = context.getResources().openRawResource(defaultContainerResourceId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            this.containerId = containerId;
            if (verboseLogging)
                Log.v(TAG, "container " + containerId + " loaded, " + out.toString("UTF-8").length() + " chars");
        } catch (IOException e) {
            throw new IllegalStateException("cannot read container " + containerId, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Sends the events pushed since the last dispatch; here "sending" is writing them to the log. */
    public synchronized void dispatch() {
        for (Map<String, Object> event : dataLayer.takePending())
            Log.i(TAG, "dispatch " + containerId + " " + event);
    }
}
