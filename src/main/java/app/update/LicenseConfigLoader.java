/*
 * Finds the floating-license config file and builds a FloatingLicenseConfig from its root node. It
 * returns null when no candidate file exists or when building the config throws.
 */
package app.update;

import java.io.File;

public class LicenseConfigLoader{
	private static final String CONFIG_FILE_NAME="floatinglicense.config";
	public static FloatingLicenseConfig loadConfig(){
		// Candidates are tried in order: the AppFileLocator location, then the working directory,
		// then the file inside the located .exampleapp folder.
		File f=AppFileLocator.locate(CONFIG_FILE_NAME);
		if(!f.exists()){
			f=new File(CONFIG_FILE_NAME);
			if(!f.exists()){
				File appFolder=AppFileLocator.locate(".exampleapp");
				if(appFolder.exists()){
					File appFile=new File(appFolder, CONFIG_FILE_NAME);
					if(appFile.exists()){
						f=appFile;
					}
				}
			}
		}
		// f exists here only if one of the three lookups found a file; otherwise it still names
		// the missing working-directory file.
		if(f.exists()){
			ConfigDocument doc=new ConfigDocument();
			doc.load(f);
			ConfigNode root=doc.getDocumentNode().getRootElement();
			try{
				return new FloatingLicenseConfig(root);
			}catch(Throwable e){
				return null;
			}
		}
		return null;
	}
}
