/*
 * Lets an owner stop a task and drop its listener registrations.
 */
package com.qualarex.communication.isapi.upload;

public interface ITaskCtrl {
    void stopTask();
}
