/*
 * Base wizard step that points an install target at an existing IDE home directory. The
 * constructor builds a labelled panel around a path selector from the overridable createPathField
 * and links path changes to validation. Validation combines the overridable validatePath with
 * checks that no other suite or sibling page claims the same directory, and shows the message
 * raised as an inline warning. onEnter reloads the field from the target and validates; apply
 * stores the chosen path.
 */
package app.update;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class PathSelectionPage implements WizardStep {

    private final InstallTarget target;
    private final Component panel;
    private final PathSelector pathField;

    protected PathSelectionPage(InstallTarget target) {
        this.target = target;
        ProductInfo5 product = (ProductInfo5) target.getProduct();
        JComponent p = new LogConfig(product);
        JLabel l = new JLabel(product.getFullNameWithVersion());
        JComponent pp = new JPanel(new BorderLayout(5, 0));
        pp.setOpaque(false);
        pp.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        pp.add(l, BorderLayout.WEST);
        // createPathField is an overridable call made during construction, so an override runs
        // before its subclass's own fields are initialised and must not read them.
        PathSelector f = createPathField(product);
        this.pathField = f;
        PathChangeListener2 pcl = createChangeListener();
        // For an already installed target, the field is locked to the recorded install path before
        // the change listener is attached.
        if (target.isInstalled()) {
            f.setEditable(false);
            f.setPath(target.getInstallPath());
        }
        if (pcl != null) {
            f.addListener(pcl);
        }
        JPanel ppp = new JPanel();
        ppp.setOpaque(false);
        ppp.setLayout(new BoxLayout(ppp, BoxLayout.Y_AXIS));
        ppp.add(pp);
        ppp.add(Box.createVerticalStrut(5));
        ppp.add(f.getComponent());
        p.add(ppp, BorderLayout.CENTER);
        panel = p;
    }

    public Component getComponent() {
        return panel;
    }

    public boolean isOptional() {
        return true;
    }

    protected final InstallTarget getTarget() {
        return target;
    }

    protected final PathSelector getPathField() {
        return pathField;
    }

    protected PathSelector createPathField(ProductInfo5 product) {
        return new ExistingPathStep(product.getEditionName(), product.getIde().findInstallPath(), product.getIde());
    }

    protected final PathChangeListener2 createChangeListener() {
        return new PathChangeListener(this);
    }

    public boolean validate(String[] message, Component[] focus) {
        return validateWithChecks(message, focus, true);
    }

    protected final boolean validateInput() {
        return validateWithChecks(null, null, true);
    }

    /**
     * Null arrays are replaced with scratch ones, so validateInput needs no arrays. The duplicate
     * check sits before && and so runs even when validatePath fails. Its messages can overwrite
     * those of validatePath.
     */
    private final boolean validateWithChecks(String[] message, Component[] focus, boolean checkAll) {
        if (message == null) {
            message = new String[2];
        }
        if (focus == null) {
            focus = new Component[1];
        }
        boolean warn[] = new boolean[]{false};
        boolean valid = validatePath(message, focus, warn);
        valid = checkDuplicateInstallations(message, focus, checkAll, warn) && valid;
        PathSelector pathField = getPathField();
        // The warn flag, not validity, decides whether the inline notice is shown, so a subclass
        // can show a warning on a path that still passes.
        if (warn[0]) {
            pathField.showExisting(message[0], message[1], focus[0]);
        } else {
            pathField.hideExisting();
        }
        return valid;
    }

    /**
     * Two failures are reported: the directory is not an installation of the product's IDE, or
     * readVersion marks its version unsupported. Each sets the input as focus, fills in a title
     * and text, and raises warn.
     */
    protected boolean validatePath(String[] message, Component[] focus, boolean[] warn) {
        ProductInfo5 product = (ProductInfo5) getTarget().getProduct();
        PathSelector pathField = getPathField();
        File dir = new File(pathField.getPath());
        if (!product.getIde().isInstalled(dir)) {
            focus[0] = pathField.getInputComponent();
            message[0] = "Invalid Path";
            message[1] = "Please select the home directory of an existing " + product.getEditionName() + " installation " + "(e.g. " + product.getIde().getDefaultPath() + ").";
            warn[0] = true;
            return false;
        } else {
            if (!product.getIde().readVersion(dir).supported) {
                focus[0] = pathField.getInputComponent();
                message[0] = "Out of mainstream support";
                message[1] = "The version of " + product.getEditionName() + " is out of mainstream support." + "\n" + "We support " + product.getIde().getDescription();
                warn[0] = true;
                return false;
            }
        }
        return true;
    }

    private boolean checkDuplicateInstallations(String[] message, Component[] focus, boolean checkAll, boolean[] warn) {
        boolean valid = true;
        if (getTarget().getProduct() instanceof ProductInfo5) {
            ProductInfo5 product = (ProductInfo5) getTarget().getProduct();
            String productCode = product.getCode();
            String path = getPathField().getPath();
            try {
                // Suite records at the chosen path are compared with this installation's canonical
                // directory and this product's code. A record from another suite directory, or for
                // another product, makes the path invalid. For example, a record with this suite
                // path but a different id still conflicts.
                String installationDir = InstallerEnvironment.getInstance().getInstallationDirectory().getCanonicalPath();
                SuiteProductInfo[] suiteProductInfos = InstallationRegistry.readSuiteProductInfos(new File(path));
                if (suiteProductInfos != null) {
                    for (SuiteProductInfo suiteProductInfo : suiteProductInfos) {
                        if (suiteProductInfo != null) {
                            if (!suiteProductInfo.getSuitePath().equals(installationDir) || !suiteProductInfo.getId().equals(productCode)) {
                                valid = false;
                                message[0] = "Invalid Path";
                                message[1] = "\"" + product.getDisplayName() + "\" and " + "\"" + suiteProductInfo.getProductName() + " " + suiteProductInfo.getProductVersion() + "\"" + " (installed by Suite \"" + suiteProductInfo.getSuitePath() + "\")" + "\r\ncannot be installed in the same " + product.getEditionName() + " installation." + "\n";
                                focus[0] = getPathField().getInputComponent();
                                warn[0] = true;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // A failure reading the records is logged, and the sibling check below still runs.
                Log.error(ex);
            }
            SetupPage setup = InstallerEnvironment.getInstance().getProject();
            // Each enabled product whose step is another path page is compared by canonical path.
            // A match invalidates this page, but its message is written only if no earlier
            // conflict in this method already wrote one.
            for (Iterator it = setup.stepIterator(); it != null && it.hasNext();) {
                Product2 p = (Product2) it.next();
                if (p.getInstallerHandler().isEnabled()) {
                    WizardStep wizardStep = setup.getStepPanel(p);
                    if (this != wizardStep && wizardStep instanceof PathSelectionPage) {
                        try {
                            PathSelectionPage pathSelectionPage = (PathSelectionPage) wizardStep;
                            String pathToCompare = pathSelectionPage.getPathField().getPath();
                            if (new File(path).getCanonicalPath().equals(new File(pathToCompare).getCanonicalPath())) {
                                if (valid) {
                                    message[0] = "Invalid Path";
                                    message[1] = "\"" + product.getDisplayName() + "\" and " + "\"" + pathSelectionPage.getTarget().getProduct().getDisplayName() + "\"" + " cannot be installed in the same directory " + "\"" + path + "\".";
                                    warn[0] = true;
                                }
                                valid = false;
                            }
                            // Siblings are revalidated with checkAll false so their warnings
                            // refresh for the new path. If checkAll were true, each sibling would
                            // revalidate this page again, endlessly.
                            if (checkAll) {
                                pathSelectionPage.validateWithChecks(new String[2], new Component[1], false);
                            }
                        } catch (Exception ex) {
                            // A sibling path that cannot be resolved is logged and skipped; it
                            // does not invalidate this page.
                            Log.error("invalid path on checking 2: " + path);
                        }
                    }
                }
            }
        }
        return valid;
    }

    public void apply() {
        getTarget().setInstallPath(getPathField().getPath());
    }

    public void onEnter() {
        // The field is reloaded from the target before validating, so the warning matches the
        // stored state.
        pathField.loadFrom(target);
        validateInput();
    }

    public void onLeave() {
    }
}
