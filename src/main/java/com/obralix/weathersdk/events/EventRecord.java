/*
 * Pairs an AppEvent with a mutable timestamp that is set after construction.
 */
package com.obralix.weathersdk.events;

public class EventRecord {
    public final AppEvent event;
    public long timestamp;

    public EventRecord(AppEvent event) {
        this.event = event;
    }

    public void setTimestamp(long dateTime) {
        this.timestamp = dateTime;
    }
}
