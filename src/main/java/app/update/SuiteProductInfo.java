package app.update;

import java.io.File;

/**
 * The content of one .vpsuite_installation.properties file in a product directory: the suite that
 * installed the product, the product's id, name and version, and the file itself.
 */
public class SuiteProductInfo {

    final String suitePath;
    final String id;
    final String name;
    final String version;
    final File file;

    public SuiteProductInfo(String suitePath, String id, String name, String version, File file) {
        this.suitePath = suitePath;
        this.id = id;
        this.name = name;
        this.version = version;
        this.file = file;
    }

    public String getSuitePath() {
        return suitePath;
    }

    public String getId() {
        return id;
    }

    public String getProductName() {
        return name;
    }

    public String getProductVersion() {
        return version;
    }
}
