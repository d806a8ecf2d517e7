/*
 * Wraps an Android MediaPlayer so that load starts asynchronous preparation, and callers then poll
 * isPrepared or register a listener. The prepared flag and the forwarded listener are both guarded
 * by the same lock object.
 */
package com.anythink.expressad.foundation.media;

import android.media.MediaPlayer;

/**
 * 播放器包装类
 */
public final class MediaPlayerWrapper {

    private String source;
    private MediaPlayer player;
    private volatile boolean active;
    private volatile boolean prepared;

    /**
     * Read and written under lock. A listener set before preparation finishes is forwarded, but
     * one set afterwards is never called, so the caller should check isPrepared instead.
     */
    private volatile MediaPlayer.OnPreparedListener onPreparedListener;

    Object lock = new Object();

    private MediaPlayerWrapper(String source, MediaPlayer player) {
        this.prepared = false;
        load(player, source);
    }

    /**
     * Leaves player null, so getPlayer returns null until load is called.
     */
    public MediaPlayerWrapper() {
        this.prepared = false;
    }

    private boolean isActive() {
        synchronized (lock) {
            return active;
        }
    }

    private String getSource() {
        return source;
    }

    /**
     * The source is only stored and never given to the player, so the player must already have its
     * data source set before prepareAsync runs. A null player throws NullPointerException.
     */
    public final void load(MediaPlayer player, String source) {
        this.source = source;
        this.player = player;
        this.active = true;
        this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer player) {
                synchronized (lock) {
                    // Set before forwarding, so a listener that calls isPrepared sees true.
                    prepared = true;
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(player);
                    }
                }
            }
        });
        this.player.prepareAsync();
    }

    public final MediaPlayer getPlayer() {
        return player;
    }

    public final boolean isPrepared() {
        synchronized (lock) {
            return prepared;
        }
    }

    public final void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        synchronized (lock) {
            this.onPreparedListener = onPreparedListener;
        }
    }
}
