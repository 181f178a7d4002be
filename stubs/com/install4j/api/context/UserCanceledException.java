// Stands in for the install4j runtime API (com.install4j.api.context.UserCanceledException), which no registry here serves.
package com.install4j.api.context;

/**
 * Thrown to abort the installation.
 */
public class UserCanceledException extends Exception {
    public UserCanceledException() {
    }
}
