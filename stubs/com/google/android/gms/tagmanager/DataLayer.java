// Stand-in for Google Tag Manager's DataLayer (not served): keeps the merged model and every pushed event, which
// TagManager.dispatch sends on and getPushedEvents reads back.
package com.google.android.gms.tagmanager;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataLayer {

    private final Map<String, Object> model = new HashMap<String, Object>();
    private final List<Map<String, Object>> events = new ArrayList<Map<String, Object>>();
    private int dispatched;
    private boolean verbose;

    DataLayer() {
    }

    public static Map<String, Object> mapOf(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    public static List<Object> listOf(Object... objects) {
        return new ArrayList<Object>(Arrays.asList(objects));
    }

    /** Sets one key of the model; a null value removes it. */
    public synchronized void push(String key, Object value) {
        if (value == null)
            model.remove(key);
        else
            merge(model, key, value);
    }

    /** Queues the event with its map (the "event" key first) and merges the map into the model. */
    public synchronized void pushEvent(String eventName, Map<String, ?> update) {
        Map<String, Object> event = new LinkedHashMap<String, Object>();
        event.put("event", eventName);
        event.putAll(update);
        events.add(event);
        for (Map.Entry<String, Object> e : event.entrySet())
            push(e.getKey(), e.getValue());
        if (verbose)
            Log.v("GoogleTagManager", "event " + event);
    }

    /** The events pushed since the last call, oldest first. */
    synchronized List<Map<String, Object>> takePending() {
        List<Map<String, Object>> pending = new ArrayList<Map<String, Object>>(events.subList(dispatched, events.size()));
        dispatched = events.size();
        return pending;
    }

    /** Every event pushed so far, oldest first, each map with its "event" key first. */
    public synchronized List<Map<String, Object>> getPushedEvents() {
        return new ArrayList<Map<String, Object>>(events);
    }

    void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> into, String key, Object value) {
        Object old = into.get(key);
        if (old instanceof Map && value instanceof Map) {
            Map<String, Object> merged = new HashMap<String, Object>((Map<String, Object>) old);
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet())
                merge(merged, e.getKey(), e.getValue());
            into.put(key, merged);
        } else {
            into.put(key, value);
        }
    }

    @Override
    public synchronized String toString() {
        return "DataLayer" + model;
    }
}
