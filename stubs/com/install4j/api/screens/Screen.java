// Stands in for the install4j runtime API (com.install4j.api.screens.Screen), which no registry here serves.
package com.install4j.api.screens;

/**
 * A screen of the installer's screen list (the type that Context.gotoScreen takes).
 */
public interface Screen {
}
