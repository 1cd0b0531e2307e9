package dobre.com.wiadomosci;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import server.NewsServer;

/**
 * Runs the news server stand-in in this process on the port that R.string.url_server names, and
 * gives each test a new Glide for its images. Glide keeps one engine and one disk cache for the
 * whole run: an image load whose result reached the main looper only after its test ended would
 * never finish, and every later load of that image would wait on it.
 */
class NewsServerRule extends ExternalResource {

    private HttpServer server;

    @Override
    protected void before() throws Throwable {
        start();
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Field diskCache = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        diskCache.setAccessible(true);
        diskCache.set(null, null);
    }

    @Override
    protected void after() {
        stop();
    }

    void start() throws IOException {
        server = NewsServer.start(NewsServer.PORT);
    }

    void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
