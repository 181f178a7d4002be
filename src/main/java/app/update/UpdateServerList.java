/*
 * Holds the result of server discovery: either a server array with a chosen default, or a failure
 * with an error message, told apart by failed.
 */
package app.update;

public class UpdateServerList {
    
    public final UpdateServer defaultServer;
    public final UpdateServer[] servers;
    public final String errorMessage;
    public final boolean failed;
    
    public UpdateServerList(UpdateServer uniqueServer) {
        // A null server gives a list that is not failed, with null servers and a null default.
        this(true, uniqueServer == null ? null : new UpdateServer[] {uniqueServer});
    }
    
    public UpdateServerList(boolean useFirstAsDefault, UpdateServer[] list) {
        int count = (list == null ? 0 : list.length);
        if (count > 0) {
            if (useFirstAsDefault) {
                defaultServer = list[0];
            } else {
                // Math.random stays below 1, so the index stays in range: with 3 servers, 0.7
                // gives 2.1, which truncates to 2.
                defaultServer = list[(int) (Math.random() * count)];
            }
        } else {
            defaultServer = null;
        }
        servers = list;
        errorMessage = null;
        failed = false;
    }
    
    public UpdateServerList(String errorMessage) {
        defaultServer = null;
        servers = null;
        this.errorMessage = errorMessage;
        failed = true;
    }

}
