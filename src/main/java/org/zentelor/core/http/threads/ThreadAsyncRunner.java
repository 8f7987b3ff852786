/*
 * Runs each ClientHandler on a new daemon thread of its own, named from a running counter, and
 * keeps each handler in a synchronized list so that closeAll can close every one still listed.
 * Daemon threads do not keep the JVM alive.
 */
package org.zentelor.core.http.threads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.zentelor.core.http.ClientHandler;

public class ThreadAsyncRunner implements AsyncRunner {

    protected long count;

    private final List<ClientHandler> runnables;

    public ThreadAsyncRunner() {
        this.runnables = Collections.synchronizedList(new ArrayList<ClientHandler>());
    }
    @Override
    public void closeAll() {
        // copy of the list for concurrency
        for (ClientHandler clientHandler: new ArrayList<ClientHandler>(this.runnables)) {
            clientHandler.close();
        }
    }
    @Override
    public void remove(ClientHandler clientHandler){
        this.runnables.remove(clientHandler);
    }
    @Override
    public void execute(ClientHandler clientHandler) {
        // Incremented before the thread is created, so the first thread is named #1.
        ++this.count;
        this.runnables.add(clientHandler);
        createThread(clientHandler).start();
    }

    protected Thread createThread(ClientHandler clientHandler) {
        Thread t = new Thread(clientHandler);
        t.setDaemon(true);
        t.setName("NanoHttpd Request Processor (#" + this.count + ")");
        return t;
    }

}
