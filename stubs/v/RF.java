// Stands in for the Floating License Server's control panel (program "v.RF", started by
// ServerControlPanelMain through NativeMessenger), which is not in this code: it only records
// that it was started, with its arguments.
package v;

public class RF {
    public static void main(String[] args) throws Exception {
        StandIn.record("v.RF", args);
    }
}
