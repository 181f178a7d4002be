package app.update;

import java.io.File;

public class LicenseKeyStep
        extends ValidatedConfigRow {
    public LicenseKeyStep(InstallTarget project, String licFileExt) {
        super(project, licFileExt);
    }

    /**
     * @param err String[2]
     */
    @Override
    protected char getStatus(String[] err) {
        String errTitle = null;
        String errMsg = null;

        boolean zvplExists = false;
        File[] files = TeamworkServerConfig.getWebInfDir().listFiles();
        int count = files == null ? 0 : files.length;
        for (int i = 0; !zvplExists && i < count; i++) {
            if (files[i].getName().toLowerCase().endsWith(".zvpl")) {
                zvplExists = true;
            }
        }

        // 1: valid, 2: invalid license key path
        if (!zvplExists) {

            String licenseKeyPath = this.getPathRow().getText();
            if (licenseKeyPath == null || licenseKeyPath.length() == 0) {
                errTitle = "Invalid Path";
                errMsg = "Please enter the path of License Key";
            } else {
                File licKeyFile = new File(licenseKeyPath);
                if (!licKeyFile.exists()) {
                    errTitle = "Invalid Path";
                    errMsg = "License Key not found: \"" + licenseKeyPath + "\"";
                } else {
                    if (licKeyFile.isDirectory()) {
                        errTitle = "Invalid Path";
                        errMsg = "License Key cannot be a directory: \"" + licenseKeyPath + "\"";
                    }
                }
            }
            if (errTitle == null) {
                return '\u0001';
            } else {
                err[0] = errTitle;
                err[1] = errMsg;
                return '\u0002';
            }
        }

        return '\u0001';
    }

    /**
     * @param err String[2]
     */
    @Override
    public boolean checkValues(String[] err) {
        if (this.getStatus(err) == '\u0001') {
            return true;
        }

        boolean pressedYes =
                UiHelper.confirm(err[1] +
                        "\n\nThe Teamwork Server will not work without a valid license key. " +
                        "\nDo you want to continue without entering the license key path?",
                        err[0],
                        this
                        .getParentComponent());
        if (pressedYes) {
            return true;
        }
        err[0] = null;
        err[1] = null;
        return false;
    }

    @Override
    protected KeyExecutor createStepAdapter() {
        return new LicenseKeyDelegate(this);
    }
}
