// Stands in for Kochava's com.kochava.tracker.events.Event: builds an analytics event and logs it
// on send (there is no tracker to send it to).
package com.kochava.tracker.events;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Event {

    private static final String TAG = "KochavaEvent";

    private final String mEventName;
    private final Map<String, String> mCustomValues = new LinkedHashMap<>();

    private Event(String eventName) {
        mEventName = eventName;
    }

    public static Event buildWithEventName(String eventName) {
        return new Event(eventName);
    }

    public Event setCustomStringValue(String key, String value) {
        mCustomValues.put(key, value);
        return this;
    }

    public void send() {
        Log.i(TAG, mEventName + " " + mCustomValues);
    }
}
