// Stands in for the Floating License Server (program "LicenseServer", started and stopped by
// StartServerMain / ShutdownServerMain / ServiceMain through NativeMessenger), which is not in this
// code. It records each start in standins.log (v.StandIn). Started without arguments it serves
// HTTP on 127.0.0.1 at the configured port (first line of
// bin/SuiteInstaller.LicenseServer.server.PortSetting, else 1998), writes that port to
// bin/.vpFloatingLicenseServerInfo and refuses every licence request (HTTP 403 under /servlet/;
// other paths are not found); "-shutdown" asks the running stand-in (port from that info file) to
// stop.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import v.StandIn;

public class LicenseServer {
    private static final File INFO_FILE = new File("bin", ".vpFloatingLicenseServerInfo");

    public static void main(String[] args) throws Exception {
        StandIn.record("LicenseServer", args);
        if (args.length > 0 && "-shutdown".equals(args[0])) {
            String port = readFirstLine(INFO_FILE);
            if (port != null) {
                HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/shutdown").openConnection(Proxy.NO_PROXY);
                connection.getResponseCode();
                connection.disconnect();
            }
            return;
        }
        String port = readFirstLine(new File("bin", "SuiteInstaller.LicenseServer.server.PortSetting"));
        if (port == null) {
            port = "1998";
        }
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(port)), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                boolean shutdown = "/shutdown".equals(path);
                boolean licence = path.startsWith("/servlet/");
                byte[] body = (shutdown ? "stopping" : licence ? "refused" : "not found").getBytes("UTF-8");
                exchange.sendResponseHeaders(shutdown ? 200 : licence ? 403 : 404, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
                if (shutdown) {
                    INFO_FILE.delete();
                    new Thread() {
                        public void run() {
                            server.stop(0);
                        }
                    }.start();
                }
            }
        });
        server.start();
        INFO_FILE.getParentFile().mkdirs();
        Writer out = new FileWriter(INFO_FILE);
        try {
            out.write(port + "\n");
        } finally {
            out.close();
        }
    }

    private static String readFirstLine(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line = reader.readLine();
            return line == null || line.trim().length() == 0 ? null : line.trim();
        } finally {
            reader.close();
        }
    }
}
