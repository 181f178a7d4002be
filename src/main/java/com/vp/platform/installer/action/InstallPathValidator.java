/*
 * Decides whether a product's install path is acceptable; any product that is not a ProductInfo5
 * passes at once. The path must be the home of an installed, supported IDE. It must hold no suite
 * entry from another suite or another product. It must also differ from the path of every other
 * selected product in the project. The checks share a two-slot message array (title, then text)
 * and a one-element error flag, so a later check can overwrite an earlier message. A set flag logs
 * the product code and both message slots.
 */
package com.vp.platform.installer.action;

import java.io.File;
import java.util.Iterator;

import app.update.InstallationRegistry;
import app.update.InstallerEnvironment;
import app.update.Log;
import app.update.ProductInfo5;
import app.update.Product2;
import app.update.SuiteProductInfo;

class InstallPathValidator {
	public final boolean validate(Product2 theProduct, String[] pathErrorMessage, boolean checkOtherProduct) {
		if (theProduct instanceof ProductInfo5) {
			if (pathErrorMessage == null) {
				// A null array is replaced by a local one so the checks can still fill it and it
				// can be logged, but the caller then gets no message back.
				pathErrorMessage = new String[2];
			}
			boolean[] errorFlag= new boolean[]{false};
			boolean result = checkHomeDirectory((ProductInfo5)theProduct, pathErrorMessage,errorFlag);
			// Runs even when the home check failed, so the message returned may describe a
			// conflict rather than the home directory.
			if (!checkConflicts((ProductInfo5)theProduct, pathErrorMessage, checkOtherProduct,errorFlag)) {
				result = false;
			}
			if(errorFlag[0]) {
				Log.warn(theProduct.getCode());
				Log.warn(pathErrorMessage[0]);
				Log.warn(pathErrorMessage[1]);
			}
			
			return result;
		}
		else {
			return true;
		}
	}

	/**
	 * Before checking conflicts, check if the home directory is valid.
	 */
	private boolean checkHomeDirectory(ProductInfo5 pInfo, String[] errorMsg, boolean[] errorFlag) {
		String targetPath = pInfo.getInstallerHandler().getInstallPath();
		File targetFile = new File(targetPath);
		if (!pInfo.getIde().isInstalled(targetFile)) {
			errorMsg[0] = "Invalid Path";
			errorMsg[1] = "Please select the home directory of an existing " + pInfo.getEditionName() + " installation "
					+ "(e.g. " + pInfo.getIde().getDefaultPath() + ").";
			errorFlag[0] = true;
			return false;
		}
		else {
			// Reached only for an installed IDE: the version read from the target directory must
			// be marked as supported.
			if (!pInfo.getIde().readVersion(targetFile).supported) {
				errorMsg[0] = "Out of mainstream support";
				errorMsg[1] = "The version of " + pInfo.getEditionName() + " is out of mainstream support.\n"
						+ "We support " + pInfo.getIde().getDescription();
				errorFlag[0] = true;
				return false;
			}
		}
		return true;
	}

	private boolean checkConflicts(ProductInfo5 thatProduct, String[] pathErrorMessage, boolean checkOtherProduct, boolean[] errorFlag) {
		boolean result = true;
		String thisName = thatProduct.getCode();
		String targetPath = thatProduct.getInstallerHandler().getInstallPath();
		try {
			String targetHome = InstallerEnvironment.getInstance().getInstallationDirectory().getCanonicalPath();
			SuiteProductInfo[] sPIs = InstallationRegistry.readSuiteProductInfos(new File(targetPath));
			int sLen = sPIs == null ? 0 : sPIs.length;
			for (int i = 0; i < sLen; i++) {
				SuiteProductInfo sPI = sPIs[i];
				if (sPI == null) {
					continue;
				}
				// An entry is allowed only when its suite path equals this installer's canonical
				// directory and its id equals this product's code. Every other entry fails the
				// check, and if there are several, the message names the last one.
				if (sPI.getSuitePath().equals(targetHome) && sPI.getId().equals(thisName)) {
					continue;
				}
				result = false;
				pathErrorMessage[0] = "Invalid Path";
				pathErrorMessage[1] = "\"" + thatProduct.getFullName() + "\" and " + "\"" + sPI.getProductName() + " " + sPI.getProductVersion() + "\""
						+ " (installed by Suite \"" + sPI.getSuitePath() + "\")" + "\r\ncannot be installed in the same "
						+ thatProduct.getEditionName() + " installation.\n";
				errorFlag[0] = true;				
			}
		} catch (Exception ex) {
			Log.info(ex);
		}
		final Iterator projectProducts = InstallerEnvironment.getInstance().getProject().stepIterator();
		if (projectProducts != null) {
			for (; projectProducts.hasNext(); ) {
				final Product2 aProduct = (Product2) projectProducts.next();
				if (thatProduct == aProduct) {
					continue;
				}
				if (!aProduct.getInstallerHandler().isSelected()) {
					continue;
				}
				try {
					String thatPath = aProduct.getInstallerHandler().getInstallPath();
					if (new File(targetPath).getCanonicalPath().equals(new File(thatPath).getCanonicalPath())) {
						// The same-directory message is written only if no suite conflict was
						// found earlier, so it never replaces that message.
						if (result) {
							pathErrorMessage[0] = "Invalid Path";
							pathErrorMessage[1] = "\"" + thatProduct.getFullName() + "\" and " + "\"" + aProduct.getFullName() + "\""
									+ " cannot be installed in the same directory \"" + targetPath + "\".";
							errorFlag[0] = true;							
						}
						result = false;
					}
					if (checkOtherProduct) {
						// Each other selected product is also validated, with false passed so this
						// goes only one level deep. Its result and messages are not used, only its
						// log output.
						validate(aProduct, new String[2], false);
					}
				} catch (Exception e) {
					Log.info("invalid path on checking 2: " + targetPath);
					continue;
				}
			}// for
		}// if
		return result;
	}
}
