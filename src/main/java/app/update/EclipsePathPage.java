/*
 * Path page variant that adds a Java tools check to the base validation and, on Unix, prefills the
 * field from a list of known install locations.
 */
package app.update;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class EclipsePathPage extends PathSelectionPage {

    public EclipsePathPage(InstallTarget target) {
        super(target);
    }

    @Override
    protected boolean validatePath(String[] message, Component[] focus, boolean[] warn) {
        boolean result = super.validatePath(message, focus, warn);
        // The Java tools check runs only after the base checks pass. It sets a warning title and
        // text but leaves the result true, so a missing toolset is shown without blocking the
        // page.
        if (result) {
            ProductInfo5 product = (ProductInfo5) getTarget().getProduct();
            if (!((EclipseProduct) product.getIde()).hasJavaTools(new File(getPathField().getPath()))) {
                message[0] = "Missing JDT";
                message[1] = "This Eclipse does not have JDT installed. In order to run " + product.getFullName() + ", please download JDT from www.eclipse.org, and install it.";
                warn[0] = true;
            }
        }
        return result;
    }

    @Override
    public void apply() {
        ProductInfo5 product = (ProductInfo5) getTarget().getProduct();
        // apply repeats the Java tools check and may show a warning dialog. The path is stored by
        // the base apply either way.
        if (!((EclipseProduct) product.getIde()).hasJavaTools(new File(getPathField().getPath()))) {
            String message = "This Eclipse does not have JDT installed. In order to run " + product.getFullName() + ", please download JDT from www.eclipse.org, and install it.";
            DialogUtils.showMessage(SwingUtilities.getRoot(getComponent()), message, "Missing JDT", JOptionPane.WARNING_MESSAGE);
        }
        super.apply();
    }

    @Override
    protected PathSelector createPathField(ProductInfo5 product) {
        // This is called from the base constructor, so it runs before any field of this class is
        // set. On Unix the candidates are tried in the listed order, and the first existing file
        // whose detected kind is 'a' or 'b' becomes the prefilled path. Otherwise the base
        // detection is used.
        if (Platform.isUnix()) {
            for (String path : new String[]{System.getProperty("user.home") + "/eclipse", "/usr/local/bin/eclipse", "/usr/bin/eclipse", "/usr/sbin/eclipse", "/opt/eclipse", "/bin/eclipse", "/sbin/eclipse"}) {
                File file = new File(path);
                if (file.exists()) {
                    char kind = EclipseProduct.detectKind(file);
                    if (kind == 'a' || kind == 'b') {
                        return new ExistingPathStep(product.getEditionName(), file.getAbsolutePath(), product.getIde());
                    }
                }
            }
        }
        return super.createPathField(product);
    }
}
