// Stands in for the install4j runtime API (com.install4j.api.context.RemoteCallable), which no registry here serves.
package com.install4j.api.context;

import java.io.Serializable;

/**
 * Work handed to Context.runElevated.
 */
public interface RemoteCallable extends Serializable {
    Serializable execute();
}
