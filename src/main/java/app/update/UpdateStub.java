/*
 * Empty package-private class with no fields or methods.
 */
package app.update;

class UpdateStub {
}
