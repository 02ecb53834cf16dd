// Stand-in for Google Tag Manager's DataLayer (not served): keeps the merged model and every pushed event in memory.
package com.google.android.gms.tagmanager;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataLayer {

    public static final String EVENT_KEY = "event";

    private final Map<String, Object> model = new HashMap<String, Object>();
    private final List<Map<String, Object>> events = new ArrayList<Map<String, Object>>();
    private boolean verbose;

    DataLayer() {
    }

    public static Map<String, Object> mapOf(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0)
            throw new IllegalArgumentException("odd number of arguments");
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (!(keysAndValues[i] instanceof String))
                throw new IllegalArgumentException("key is not a string: " + keysAndValues[i]);
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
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

    /** Records the event with its map (the "event" key first) and merges the map into the model. */
    public synchronized void pushEvent(String eventName, Map<String, ?> update) {
        Map<String, Object> event = new LinkedHashMap<String, Object>();
        event.put(EVENT_KEY, eventName);
        event.putAll(update);
        events.add(event);
        for (Map.Entry<String, Object> e : event.entrySet())
            push(e.getKey(), e.getValue());
        if (verbose)
            Log.v("GoogleTagManager", "event " + event);
    }

    public synchronized Object get(String key) {
        return model.get(key);
    }

    /** Every event pushed so far, oldest first. */
    public synchronized List<Map<String, Object>> getPushedEvents() {
        return Collections.unmodifiableList(new ArrayList<Map<String, Object>>(events));
    }

    /** The map of the latest event with that name, or null when none was pushed. */
    public synchronized Map<String, Object> getLastEvent(String eventName) {
        for (int i = events.size() - 1; i >= 0; i--)
            if (eventName.equals(events.get(i).get(EVENT_KEY)))
                return events.get(i);
        return null;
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
