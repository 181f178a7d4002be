// Stand-in helper for the suite's outside programs that NativeMessenger starts by name
// (LicenseServer, v.RF, v.RD; none of them is in this code): appends what a stand-in was given to
// standins.log in the working directory, one line each: the program's name and its arguments.
package v;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public final class StandIn {
    private StandIn() {
    }

    public static void record(String program, String[] args) throws IOException {
        StringBuffer line = new StringBuffer(program);
        int count = args == null ? 0 : args.length;
        for (int i = 0; i < count; i++) {
            line.append(' ').append(args[i]);
        }
        Writer out = new FileWriter("standins.log", true);
        try {
            out.write(line.toString() + "\n");
        } finally {
            out.close();
        }
    }
}
