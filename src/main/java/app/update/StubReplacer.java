package app.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Replaces the generic "JavaApplicationStub" executable of the macOS application bundles of an
 * installation: in each launcher's "<launcher>.app/Contents/MacOS" the stub takes the launcher's
 * own name, and the bundle's Info.plist is pointed at that name.
 */
public class StubReplacer {

    private static final String STUB_NAME = "JavaApplicationStub";

    private StubReplacer() {
    }

    public static void replace(File installRoot, ProductSettings[] products, StubCallback callback) throws Exception {
        int n = products == null ? 0 : products.length;
        for (int i = 0; i < n; i++) {
            LauncherEntry[] launchers = products[i].getLaunchers();
            int m = launchers == null ? 0 : launchers.length;
            for (int j = 0; j < m; j++) {
                LauncherEntry launcher = launchers[j];
                File contents = new File(new File(installRoot, launcher.getFileName() + ".app"), "Contents");
                File stub = new File(new File(contents, "MacOS"), STUB_NAME);
                if (!stub.isFile()) {
                    continue;
                }
                File target = new File(stub.getParentFile(), launcher.getBaseName());
                if (!stub.renameTo(target)) {
                    callback.log("Cannot rename " + stub + " to " + target.getName());
                    continue;
                }
                File plist = new File(contents, "Info.plist");
                if (plist.isFile()) {
                    String text = read(plist);
                    write(plist, text.replace("<string>" + STUB_NAME + "</string>", "<string>" + launcher.getBaseName() + "</string>"));
                }
                callback.log("Replaced " + stub);
            }
        }
    }

    private static String read(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int pos = 0;
            while (pos < data.length) {
                int count = in.read(data, pos, data.length - pos);
                if (count < 0) {
                    break;
                }
                pos += count;
            }
            return new String(data, 0, pos, "UTF-8");
        } finally {
            in.close();
        }
    }

    private static void write(File file, String text) throws Exception {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
