package sderunner;

import java.io.FileWriter;

/**
 * Test stand-in for the IDE integration's runner (sderunner.SDERunner in the launcher jar under
 * the IDE, which is not in this code): appends the IDE type and path it was started with to
 * launched.txt in its working directory.
 */
public class SDERunner {
    public static void main(String[] args) throws Exception {
        FileWriter out = new FileWriter("launched.txt", true);
        out.write(System.getProperty("sde.idetype") + " " + System.getProperty("sde.idepath") + "\n");
        out.close();
    }
}
