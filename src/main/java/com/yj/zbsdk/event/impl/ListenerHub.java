/*
 * Keeps listeners per event type and calls them when an activity result arrives. addListener
 * appends to a per-type list, dispatch walks a copy of that list, and onActivityResult wraps its
 * arguments before dispatching them under ACTIVITY_RESULT. The map is the only state; every other
 * lifecycle forward leaves it untouched.
 */
package com.yj.zbsdk.event.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import com.yj.zbsdk.event.EventListener;
import com.yj.zbsdk.event.EventRegistry;
import com.yj.zbsdk.event.EventType;
import com.yj.zbsdk.event.bean.ActivityResultData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The listener registry behind BaseActivity and BaseFragment. They forward each lifecycle call
 * here; onActivityResult fires ACTIVITY_RESULT to its listeners, onDestroy drops them all.
 */
public class ListenerHub implements EventRegistry {
    /**
     * LinkedHashMap keeps types in the order they were first registered. Each list keeps listeners
     * in the order they were added, which is also the order dispatch calls them.
     */
    private final Map<EventType<?>, List<EventListener<?>>> listeners = new LinkedHashMap<>();

    private ListenerHub() {
    }

    /**
     * forActivity and forFragment build identical empty hubs. The private constructor makes them
     * the only way to create one.
     */
    public static ListenerHub forActivity() {
        return new ListenerHub();
    }

    public static ListenerHub forFragment() {
        return new ListenerHub();
    }

    @Override
    public boolean hasEventTypes(EventType... eventTypes) {
        // A null array answers false. An empty array answers true, because the loop below finds
        // nothing to reject.
        if (eventTypes == null) return false;
        for (EventType t : eventTypes) {
            List<EventListener<?>> l = listeners.get(t);
            // Every given type must have a list. For example, with only ACTIVITY_RESULT
            // registered, asking for it together with a new EventType answers false.
            if (l == null || l.isEmpty()) return false;
        }
        return true;
    }

    @Override
    public <T> void addListener(EventType<T> eventType, EventListener<T> listener) {
        // Null arguments are dropped, so dispatch never meets a null listener.
        if (eventType == null || listener == null) return;
        List<EventListener<?>> l = listeners.get(eventType);
        if (l == null) {
            l = new ArrayList<>();
            listeners.put(eventType, l);
        }
        // Duplicates are refused by equals, so the same listener added twice is still called once
        // per event.
        if (!l.contains(listener)) l.add(listener);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public <T> void addListener(EventListener<T> listener) {
        // The raw casts file the listener under ACTIVITY_RESULT whatever its T, so it will receive
        // ActivityResultData objects.
        addListener((EventType) EventType.ACTIVITY_RESULT, (EventListener) listener);
    }

    @SuppressWarnings("unchecked")
    public <T> void dispatch(EventType<T> type, T event) {
        List<EventListener<?>> l = listeners.get(type);
        if (l == null) return;
        // Iterates over a copy, so a listener that registers another during the call does not
        // disturb this loop; the new one is first called on the next event. An exception thrown by
        // one listener stops the rest.
        for (EventListener<?> listener : new ArrayList<>(l)) ((EventListener<T>) listener).onEvent(event);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, reaches all ACTIVITY_RESULT listeners, so each
        // listener must check the request code itself.
        dispatch(EventType.ACTIVITY_RESULT, new ActivityResultData(requestCode, resultCode, data));
    }

    public void onDestroy() {
        // The hub stays usable after this; later addListener calls start fresh lists.
        listeners.clear();
    }

    /**
     * The remaining forwards let the base classes pass every lifecycle call through, and none of
     * them touches the map.
     */
    public void onCreate(Bundle savedInstanceState) { }
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) { }
    public void onPostCreate(Bundle savedInstanceState) { }
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) { }
    public void onStart() { }
    public void onRestart() { }
    public void onResume() { }
    public void onPause() { }
    public void onStop() { }
    public void onSaveInstanceState(Bundle outState) { }
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) { }
    public void onRestoreInstanceState(Bundle savedInstanceState) { }
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) { }
    public void onNewIntent(Intent intent) { }
    public void onBackPressed() { }
    public void onAttachedToWindow() { }
    public void onDetachedFromWindow() { }
    public void onConfigurationChanged(Configuration newConfig) { }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }
    public void onAttach(Activity activity) { }
    public void onAttach(Context context) { }
    public void onCreateView(Bundle savedInstanceState) { }
    public void onViewCreated(View view, Bundle savedInstanceState) { }
    public void onActivityCreated(Bundle savedInstanceState) { }
    public void onViewStateRestored(Bundle savedInstanceState) { }
    public void onDestroyView() { }
    public void onDetach() { }
}
