/*
 * Path step for an IDE whose configuration file is patched during validation. Once the inherited
 * checks pass, the detected version decides whether patchConfigFile runs. patchConfigFile rewrites
 * etc/netbeans.conf so the -J-Xmx heap option is at least 512m and, on Unix, marks the launcher
 * scripts as user-executable.
 */
package app.update;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class NetBeansStep extends PathSelectionPage {
	private static final String OPTIONS = "netbeans_default_options=";

	protected NetBeansStep(InstallTarget target) {
		super(target);
	}

	protected PathSelector createPathField(ProductInfo5 product) {
		return new MacNetBeansPathStep(product.getEditionName(), product.getIde().findInstallPath(), product.getIde());
	}

	public boolean validate(String[] message, Component[] component) {
		// The cast relies on createPathField returning a MacNetBeansPathStep.
		MacNetBeansPathStep field = (MacNetBeansPathStep) getPathField();
		boolean result = super.validate(message, component);
		if (result) {
			String path = field.getPath();

			// Only the version codes 'b', 'c' and 'd' trigger the patch.
			char type = DbvaNetBeansEdition.detectVersion(new File(path));
			if (type == 'b' || type == 'c' || type == 'd'){
				patchConfigFile(path);
			}
		}
		return result;
	}

	private void patchConfigFile(final String netbeans) {
		String EOL = System.getProperty("line.separator");
		File config;
		if (Platform.isMac()) {
			config = new File(new File(new File(new File(new File(netbeans, "Contents"), "Resources"), "NetBeans"), "etc"), "netbeans.conf");
		}
		else {
			config = new File(new File(netbeans, "etc"), "netbeans.conf");
		}
		// read means the whole file was read, and found means an options line was handled. The
		// file is rewritten only when read is true.
		boolean read = false;
		boolean found = false;
		try {
			StringBuffer sb = new StringBuffer(256);
			BufferedReader reader = new BufferedReader(new FileReader(config));
			try {
				String line = reader.readLine();
				while (line != null) {
					// check Xmx
					if (!found && line.startsWith(OPTIONS)) {
						int keyPos = 0;
						try {
							int optPos = keyPos + OPTIONS.length();
							int quotePos;
							// A quoted value ends at the next quote, and an unquoted one runs to
							// the end of the line. An opening quote without a closing one gives
							// -1, which leaves the heap value untouched.
							if (line.charAt(optPos) == '"'){
								quotePos = line.indexOf('"', optPos + 1);
							}
							else {
								quotePos = line.length();
							}
							if (quotePos != -1) {
								final int XMX_LEN = "-J-Xmx".length();
								int xmxp = line.indexOf("-J-Xmx", optPos);
								if (xmxp > -1) {
									// The heap value runs up to the next space, or up to the
									// closing quote when it is the last option.
									int endp = line.indexOf(" ", xmxp + XMX_LEN);
									if (endp < 0) {
										endp = quotePos;
									}
									String original = line.substring(xmxp + XMX_LEN, endp).toLowerCase();
									String modified = original;
									// Values below 512 MB become "512m" whatever the unit.
									// Examples: "256m" gives 256, "262144k" gives 262144/1024 =
									// 256, and "268435456" gives 268435456/1024/1024 = 256, so all
									// three become "512m"; "1024m" or "1g" stay as they are.
									// Unparsable numbers are logged and left unchanged.
									if (original.endsWith("m")) {
										try {
											int value = Integer.parseInt(original.substring(0,original.length()-1)); 
											if (512 > value) {
												modified = "512m";
											}
										}
										catch (Exception ex) {
											Log.warn(ex);
										}
									}
									else if (original.endsWith("k")) {
										try {
											int value = Integer.parseInt(original.substring(0,original.length()-1)) / 1024;
											if (512 > value) {
												modified = "512m";
											}
										}
										catch (Exception ex) {
											Log.warn(ex);
										}
									}
									else {
										if (Character.isDigit(original.charAt(original.length()-1))) {
											try {
												int value = Integer.parseInt(original.substring(0,original.length()));
												value = value / 1024 / 1024;
												if (512 > value) {
													modified = "512m";
												}
											}
											catch (Exception ex) {
												Log.warn(ex);
											}
										}
									}
									line = line.substring(0,xmxp + XMX_LEN) + modified + line.substring(endp);
								}
							}
							// Leading and trailing whitespace is trimmed from the handled options
							// line.
							line = line.trim();
							found = true;
						}
						catch (Exception ex) {
							Log.error(ex);
						}
					}

					sb.append(line);
					sb.append(EOL);
					line = reader.readLine();
				}
				read = true;
			}
			catch (Exception ex) {
				Log.error(ex);
			}
			reader.close();

			if (read) {
				if (!found) {
					// When no options line was handled, a default one with a 512m heap is added at
					// the end of the file.
					sb.append(OPTIONS);
					sb.append("\"-J-Xms32m -J-Xmx512m -J-XX:PermSize=32m -J-XX:MaxPermSize=160m -J-ea -J-Dapple.laf.useScreenMenuBar=true\"");
					sb.append(EOL);
				}

				// The file is written back through InstallerEnvironment, with the system line
				// separator after every line.
				byte[] data = sb.toString().getBytes();
				InstallerEnvironment.getInstance().writeBytes(data, config);
			}
		}
		catch (Exception ex) {
			Log.error(ex);
		}

		// This part runs even when reading or writing the config failed.
		try {
			if (Platform.isUnix()) {
				Runtime r = Runtime.getRuntime();
				File bin = new File(netbeans, "bin");
				String[] cmd = new String[]{"chmod", "u+x", new File(bin,"netbeans").getAbsolutePath()};
				r.exec(cmd);

				// Uses the first of platform4, platform5 and platform6 that exists; otherwise it
				// falls back to platform7 without checking it.
				File platform = new File(netbeans, "platform4");
				if (!platform.exists()) {
					platform = new File(netbeans, "platform5");
					if (!platform.exists()) {
						platform = new File(netbeans, "platform6");
						if (!platform.exists()) {
							platform = new File(netbeans, "platform7");
						}
					}
				}
				cmd = new String[]{"chmod", "u+x", new File(new File(platform, "lib"),"nbexec/").getAbsolutePath()};
				r.exec(cmd);
			}
		}
		catch (Exception ex) {
			Log.error(ex);
		}
	}

}
