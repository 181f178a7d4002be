package app.update;

/** 
 * <p>This class contains the information about a product: its name, version, build, release date, platform and language.</p>
 */
public class ProductInfo4 {

    public ProductInfo4() {
    }
    
    private final String productCode = "vp";

    /** Ignored; the product code is fixed. */
    public void setProductCode(String productCode) {
    }

    public String getProductCode() {
            return productCode;
    }



    /**
     * The name of product.
     */
    private String name;

    final void setName(String name) {
            this.name = name;
    }

    /** Returns the product's name. 
     * @see #setName(String)
     */
    public String getName() {
            return name;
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
         * The build id
         */
        private String build;
    /**
     * To set the build id of this version of product.
     *
     * @param build the build id.
     */
    final void setBuild(String build) {
            this.build = build;
    }

    /**
     * To get the build id of this version of product.
     *
     * @return the build id.
     */
    public String getBuild() {
            return build;
    }
    
    /**
     * The release date
     */
    private String releaseDate;
    
    final void setReleaseDate(String date) {
        this.releaseDate = date;
    }
    
    /** Returns the release date.
     * 
     * @return the release date.
     */
    public String getReleaseDate() {
        return this.releaseDate;
    }
    
        /**
         * The target platform
         */
        private String platform;

        final void setPlatform(String platform) {
            this.platform = platform;
        }
        
        /** Return the target platform.
         * 
         * @return the target platform.
         */
        public String getPlatform() {
            return this.platform;
        }
        
        /**
         * The language of the IDE
         */
        private String language;

        final void setLanguage(String language) {
            this.language = language;
        }
        
        /** Return the language field.
         * 
         * @return the language field.
         */
        public String getLanguage() {
            return this.language;
        }


}
