/*
 * Stand-in for the app's back end, which can't be had: web.php, book.api.php, the Images/ and
 * Videos/ folders and the library files. JDK only (com.sun.net.httpserver). Its state lives in
 * memory, seeded from stubs/server/data/seed.txt and changed by the app's own posts. It routes on
 * the end of the path, whatever comes before it: ".../web.php", ".../book.api.php",
 * ".../Images/<name>", ".../Videos/<name>", ".../Files/<name>".
 *
 * Alone: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *            -Dexec.mainClass=stubserver.BackEndServer -Dexec.args=8080
 * In tests: com.selrelia.BackEnd starts one per JVM.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class BackEndServer implements HttpHandler {

    private static String sharedBaseUrl;
    /** For tests: while true, the notification, darshan and slide lists answer as a server holding none. */
    public static volatile boolean emptyLists;
    /** For tests: while true, get_slides answers without breaking news. */
    public static volatile boolean noBreakingNews;
    /** For tests: while true, web.php is not found (404). */
    public static volatile boolean failWeb;

    private final BackEndData data;
    private final boolean log;
    private HttpServer server;

    private BackEndServer(BackEndData data, boolean log) {
        this.data = data;
        this.log = log;
    }

    /**
     * Starts one server for this class's class loader on a free loopback port, seeded from
     * stubs/server/data under the working directory, and returns its base URL; later calls return
     * the same URL.
     */
    public static synchronized String startOnce() throws IOException {
        if (sharedBaseUrl == null) {
            sharedBaseUrl = start(0, new File("stubs/server/data"), false);
        }
        return sharedBaseUrl;
    }

    /**
     * Starts a server on the loopback port (0: a free one) with the seed of dataDir and returns
     * its base URL, "http://127.0.0.1:PORT/API/". Its threads are daemon threads.
     */
    public static String start(int port, File dataDir, boolean log) throws IOException {
        final BackEndServer handler = new BackEndServer(new BackEndData(dataDir), log);
        handler.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        handler.server.createContext("/", handler);
        handler.server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "back-end-stand-in");
                t.setDaemon(true);
                return t;
            }
        }));
        // The server's dispatcher thread takes the daemon flag of the thread that starts it.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                handler.server.start();
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return "http://127.0.0.1:" + handler.server.getAddress().getPort() + "/API/";
    }

    /** args: port [data folder]. Prints the base URL and serves until the process ends. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        String baseUrl = start(port, dataDir, true);
        System.out.println("Back-end stand-in running at " + baseUrl);
        System.out.println("Live TV: " + baseUrl + "Videos/live.m3u8");
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (log) {
                System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            }
            String path = exchange.getRequestURI().getPath();
            int slash = path.lastIndexOf('/');
            String last = path.substring(slash + 1);
            String prefix = path.substring(0, slash + 1);
            if (last.equals("web.php") && !failWeb) {
                sendJson(exchange, data.web(RequestParams.read(exchange)));
                return;
            }
            if (last.equals("book.api.php")) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                if (host == null) {
                    host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
                }
                Map<String, Object> answer = data.book(RequestParams.read(exchange), "http://" + host + prefix);
                if (answer != null) {
                    sendJson(exchange, answer);
                    return;
                }
            } else {
                String folder = prefix.substring(prefix.lastIndexOf('/', prefix.length() - 2) + 1);
                if (folder.equals("Images/") || folder.equals("Videos/") || folder.equals("Files/")) {
                    byte[] bytes = data.file(folder + last);
                    if (bytes != null) {
                        send(exchange, 200, contentType(last), bytes);
                        return;
                    }
                }
            }
            send(exchange, 404, "text/plain", ("Not found: " + path).getBytes(Charset.forName("UTF-8")));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(Charset.forName("UTF-8")));
        } finally {
            exchange.close();
        }
    }

    private static void sendJson(HttpExchange exchange, Map<String, Object> answer) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(Charset.forName("UTF-8")));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (ext.equals("png")) {
            return "image/png";
        } else if (ext.equals("jpg") || ext.equals("jpeg")) {
            return "image/jpeg";
        } else if (ext.equals("mp3")) {
            return "audio/mpeg";
        } else if (ext.equals("mp4")) {
            return "video/mp4";
        } else if (ext.equals("m3u8")) {
            return "application/vnd.apple.mpegurl";
        } else if (ext.equals("ts")) {
            return "video/mp2t";
        } else if (ext.equals("pdf")) {
            return "application/pdf";
        } else if (ext.equals("html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }
}
