/*
 * Reuses the floating license server page, keeping finishStep empty.
 */
package app.update;

public class FloatingLicenseServerSubPage extends FloatingLicenseServerPage {

    @Override
    protected void finishStep(Product2 step) {
    }
}
