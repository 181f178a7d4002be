package app.update;

import java.io.File;

public interface Product {
		
	String getName();
	String getProductName();
  boolean isInstalled(File installPath);
  String getDescription();
  VersionResult readVersion(File installPath);
  String getDefaultPath();
  String findInstallPath();
}
