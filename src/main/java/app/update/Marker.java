/*
 * Package-private class that declares no members of its own.
 */
package app.update;

class Marker {

}
