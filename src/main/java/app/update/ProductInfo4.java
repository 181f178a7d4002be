package app.update;

/** 
 * <p>This class contains the information about a product: its build, version, release type, release name, update version and update file version.</p>
 */
public class ProductInfo4 {

    public ProductInfo4() {
    }
    
    /**
     * Fixed value: setProductCode ignores its argument, so getProductCode always returns this
     * code.
     */
    private final String productCode = "vp";

    /** Ignored; the product code is fixed. */
    public void setProductCode(String productCode) {
    }

    public String getProductCode() {
            return productCode;
    }



    /**
     * The build of product.
     */
    private String build;

    /**
     * The setters are final and package-private, so only code in this package fills in the info.
     * Every field stays null until its setter is called.
     */
    final void setBuild(String build) {
            this.build = build;
    }

    /** Returns the product's build. 
     * @see #setBuild(String)
     */
    public String getBuild() {
            return build;
    }


    /**
     * The version of product.
     */
    private String version;

    final void setVersion(String version) {
            this.version = version;
    }

    /** Returns the product's version. 
     * @see #setVersion(String)
     */
    public String getVersion() {
            return version;
    }

        /** 
         * The release type
         */
        private String releaseType;
    /**
     * To set the release type of this version of product.
     *
     * @param releaseType the release type.
     */
    final void setReleaseType(String releaseType) {
            this.releaseType = releaseType;
    }

    /**
     * To get the release type of this version of product.
     *
     * @return the release type.
     */
    public String getReleaseType() {
            return releaseType;
    }
    
    /**
     * The release name
     */
    private String releaseName;
    
    /**
     * Unlike the other fields, the release name has no separate field comment beyond its name; it
     * is stored as given, including null.
     */
    final void setReleaseName(String name) {
        this.releaseName = name;
    }
    
    /** Returns the release name.
     * 
     * @return the release name.
     */
    public String getReleaseName() {
        return this.releaseName;
    }
    
        /**
         * The version of the update program
         */
        private String updateVersion;

        final void setUpdateVersion(String updateVersion) {
            this.updateVersion = updateVersion;
        }
        
        /** Return the version of the update program.
         * 
         * @return the version of the update program.
         */
        public String getUpdateVersion() {
            return this.updateVersion;
        }
        
        /**
         * The version of the update file format
         */
        private String updateFileVersion;

        /**
         * This is the update file format version, separate from the update program version above.
         */
        final void setUpdateFileVersion(String updateFileVersion) {
            this.updateFileVersion = updateFileVersion;
        }
        
        /** Return the update file version.
         * 
         * @return the update file version.
         */
        public String getUpdateFileVersion() {
            return this.updateFileVersion;
        }


}
