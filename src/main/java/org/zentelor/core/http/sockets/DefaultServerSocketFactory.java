/*
 * Supplies a new unbound ServerSocket on each call; get delegates to createServerSocket so the
 * class fits ThrowingSupplier.
 */
package org.zentelor.core.http.sockets;

import java.io.IOException;
import java.net.ServerSocket;

import org.zentelor.util.ThrowingSupplier;

public class DefaultServerSocketFactory implements ThrowingSupplier<ServerSocket, IOException> {
    @Override
    public ServerSocket get () throws IOException { return createServerSocket(); }
    public ServerSocket createServerSocket() throws IOException {
        return new ServerSocket();
    }
}
