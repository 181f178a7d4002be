// Stands in for the licence viewer (program "v.RD", handed a file by LicenseViewerLauncher
// through NativeMessenger.send), which is not in this code: it only records the file it was given.
package v;

public class RD {
    public static void main(String[] args) throws Exception {
        StandIn.record("v.RD", args);
    }
}
