package game;

import java.io.IOException;
import java.net.ServerSocket;

import server.ZalraLiaServer;

/** Points the game's fixed SOAP addresses at this machine through http.proxyHost/http.proxyPort. */
final class ZalraLiaStandIn {

    private ZalraLiaStandIn() {
    }

    /** Starts the user server's stand-in on a free loopback port and sends the calls to it. */
    static ZalraLiaServer start() throws IOException {
        ZalraLiaServer server = new ZalraLiaServer(0);
        proxy(server.port());
        return server;
    }

    /** Sends the calls to a free loopback port where nothing listens. */
    static void nothingListening() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        proxy(socket.getLocalPort());
    }

    private static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }
}
