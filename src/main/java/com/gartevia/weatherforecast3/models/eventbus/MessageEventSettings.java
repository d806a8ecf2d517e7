/*
 * Wraps one EventSettings value in a message object. The public event field names the change, and
 * fromNavigation starts false, so only senders that call setFromNavigation(true) mark their
 * message.
 */
package com.gartevia.weatherforecast3.models.eventbus;

/**
 * EventBus message for a settings change. fromNavigation marks a change made in the navigation
 * drawer, so the drawer can skip its own message.
 */
public class MessageEventSettings {
    public EventSettings event;
    private boolean fromNavigation;

    public MessageEventSettings(EventSettings event) {
        this.event = event;
    }

    public boolean isFromNavigation() {
        return fromNavigation;
    }

    public void setFromNavigation(boolean fromNavigation) {
        this.fromNavigation = fromNavigation;
    }
}
