// Stands in for the install4j runtime API (com.install4j.api.context.UninstallerContext), which no registry here serves.
package com.install4j.api.context;

public interface UninstallerContext extends Context {
}
