package org.zentelor.core.http.threads;

import org.zentelor.core.http.ClientHandler;

/**
 * Pluggable strategy for asynchronously executing requests.
 */
public interface AsyncRunner {
    void closeAll();
    /**
     * Stops closeAll from reaching the given handler.
     */
    void remove(ClientHandler clientHandler);
    void execute(ClientHandler clientHandler);
}
