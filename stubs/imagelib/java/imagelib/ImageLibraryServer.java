/*
 * Stand-in for the remote image library (http://files.example/), which can't be had here. It
 * serves one folder per library path, such as LiveWP_lib/chinese_new_year/: index1.xml, made from
 * the folder's .jpg files in name order, and the images themselves. The app's URLs stay as they
 * are: point the JVM's http.proxyHost and http.proxyPort at this server, which routes by the
 * request's path.
 *
 * Run: java stubs/imagelib/java/imagelib/ImageLibraryServer.java [port] [folder]
 * (defaults 8080 and stubs/imagelib).
 */
package imagelib;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ImageLibraryServer {

    /** Starts serving root on 127.0.0.1; port 0 takes a free one. */
    public static HttpServer start(int port, File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> serve(exchange, root.getCanonicalFile()));
        server.start();
        return server;
    }

    private static void serve(HttpExchange exchange, File root) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        byte[] body = null;
        if (file.toPath().startsWith(root.toPath())) {
            if (file.getName().equals("index1.xml") && file.getParentFile().isDirectory()) {
                body = index(file.getParentFile());
            } else if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] index(File folder) {
        String[] names = folder.list((dir, name) -> name.endsWith(".jpg"));
        Arrays.sort(names);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<images>\n");
        for (String name : names) {
            xml.append("  <image>").append(name).append("</image>\n");
        }
        return xml.append("</images>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File root = new File(args.length > 1 ? args[1] : "stubs/imagelib");
        start(port, root);
        System.out.println("Image library on 127.0.0.1:" + port + " serving " + root);
    }
}
