// Stands in for the vendor's update server (the hosts UpdateClient names; none of them is called):
// serves one directory over HTTP on 127.0.0.1, as the updater reads an update server:
// resources/vpupdateinfo.xml, resources/vpproductinstallation.xml, lib/platforminstaller.jar and
// each listed file at its path (GenerateVPUpdateXML writes the two XML files). Any query string
// is ignored, so a static file (for example a <storageserver> list) can answer the server-list
// lookup that update_server.properties ("servers=") points at. ".xml" goes out as text/xml; a
// "Range: bytes=n-" request gets the rest of the file from n.
// Usage: UpdateHttpServer <directory> [port]   (port 0 or none: a free port; the URL is printed)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class UpdateHttpServer {

    public static void main(String[] args) throws Exception {
        final File root = new File(args[0]).getCanonicalFile();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(root, exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    static void serve(File root, HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        long start = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            start = Long.parseLong(range.substring("bytes=".length(), range.length() - 1));
        }
        long length = file.length() - start;
        if (file.getName().endsWith(".xml")) {
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
        }
        if (start > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (file.length() - 1) + "/" + file.length());
        }
        exchange.sendResponseHeaders(start > 0 ? 206 : 200, length);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            return;
        }
        InputStream in = new FileInputStream(file);
        try {
            in.skip(start);
            OutputStream out = exchange.getResponseBody();
            byte[] buf = new byte[10240];
            int count;
            while ((count = in.read(buf)) > 0) {
                out.write(buf, 0, count);
            }
            out.close();
        } finally {
            in.close();
        }
    }
}
