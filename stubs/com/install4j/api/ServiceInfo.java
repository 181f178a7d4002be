// Stands in for the install4j runtime API (com.install4j.api.ServiceInfo), which no registry here serves.
// Its caller asks only on a Windows install (where a service executable exists); no service manager
// is reached here, so no service counts as installed.
package com.install4j.api;

import java.io.File;

public class ServiceInfo {
    /**
     * Whether the service of the given executable is registered with the system.
     */
    public static boolean isServiceInstalled(File executable) {
        return false;
    }
}
