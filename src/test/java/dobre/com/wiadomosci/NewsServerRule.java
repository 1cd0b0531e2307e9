package dobre.com.wiadomosci;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import server.NewsServer;

/** Runs the news server stand-in in this process on the port that R.string.url_server names. */
class NewsServerRule extends ExternalResource {

    private HttpServer server;

    @Override
    protected void before() throws Throwable {
        server = NewsServer.start(NewsServer.PORT);
    }

    @Override
    protected void after() {
        stop();
    }

    void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
