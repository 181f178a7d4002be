package app.update;

public class BpvaKeyRequestPanel extends LicenseKeyRequestPanel {

    @Override
    protected String getBaseUrl() {
        return "https://www.vendor.example/key/installbp.jsp";
    }

    @Override
    protected void appendProduct(Product2 product, StringBuffer message) {
        // add version string for first product only
        if (message.length() == 0) {
            message.append("?version=");
            message.append("12.0");
        }

        message.append("&product=");
        // The edition's code is found first, then put into the product code.
        message.append(Editions.buildProductCode(product.getCode(), Editions.findEditionCode(product.getInstallerHandler().getEdition())));
    }

}
