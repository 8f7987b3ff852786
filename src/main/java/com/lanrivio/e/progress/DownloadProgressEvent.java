/*
 * Event that carries download progress: a completed flag, a DownloadStats snapshot and an
 * HttpProgressCommand, with chaining setters for the first two. It defaults to the
 * DOWNLOAD_PROGRESS type, and the second constructor takes any other type. DownloadStateManager
 * changes one instance in place and posts it again after each change.
 */
package com.lanrivio.e.progress;

import com.lanrivio.entity.event.DMBEvent;
import com.lanrivio.entity.event.EventType;
import com.lanrivio.http.entity.HttpProgressCommand;

public class DownloadProgressEvent extends DMBEvent {
    private boolean completed = false;
    private DownloadStats stats;
    private HttpProgressCommand command;

    public DownloadProgressEvent() {
        super(EventType.DOWNLOAD_PROGRESS);
    }

    public DownloadProgressEvent(EventType eventType) {
        super(eventType);
    }

    public boolean isCompleted() {

        return completed;
    }

    public DownloadProgressEvent setCompleted(boolean completed) {
        this.completed = completed;
        return this;
    }

    public DownloadStats getStats() {
        return stats;
    }

    public DownloadProgressEvent setStats(DownloadStats stats) {
        this.stats = stats;
        return this;
    }

    /**
     * Equality and hash cover the superclass state, completed and stats; command takes no part, so
     * two events that differ only in command compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        DownloadProgressEvent that = (DownloadProgressEvent) o;

        if (completed != that.completed) return false;
        return stats != null ? stats.equals(that.stats) : that.stats == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (completed ? 1 : 0);
        result = 31 * result + (stats != null ? stats.hashCode() : 0);
        return result;
    }


    public HttpProgressCommand getCommand() {
        return command;
    }

    /**
     * Unlike the other setters this returns void, so it cannot be chained.
     */
    public void setCommand(HttpProgressCommand command) {
        this.command = command;
    }

}
