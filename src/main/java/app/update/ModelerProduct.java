package app.update;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;

/**
 * Descriptor of the main modeling product.
 *
 */
public class ModelerProduct extends ProductDescriptor {
	
	public static final String PRODUCT_ID = "vp";


	/**
	 * Whether the community flag file should be removed on install.
	 */
	private static boolean isCommunity = false;
	
	private Icon icon2;

	/**
	 * Sets the community flag.
	 */
	public static void enableCommunity() {
		isCommunity = true;
	}

	/**
	 * Clears the community flag and marks the launcher as detected.
	 */
	public static void disableCommunity() {
		isCommunity = false;
		// Turning community off also switches the uninstall action to the launcher-based entries.
		InstallerParams.markLauncherDetected();
	}

	/**
	 * Marks the compiler as detected.
	 */
	public static void refreshLicense() {
		// Once set, the compiler flag takes precedence over the launcher flag in
		// getUninstallAction.
		InstallerParams.markCompilerDetected();
	}

	/**
	 * Creates an instance
	 */
	public ModelerProduct() {
		super(PRODUCT_ID, "VP", "12.0", "Example Modeler",
				"Example Modeler",
				IconLoader.getInstance()
						.loadIcon(
								"icon/VPUMLProduct.png"),
				Editions.VP_EDITIONS, null, new EditionPropertyHandler(false),
				"http://www.modeler.example/product/vp/editions/");
	}
	
	@Override
	public Icon getIcon() {
		// The icon is chosen once, on first call, from the installer type at that moment.
		if (this.icon2 == null) {
			if (hasLauncherType())
				this.icon2 = IconLoader.getInstance().loadIcon("icon/VPUMLProduct.png");
			else
				this.icon2 = IconLoader.getInstance().loadIcon("icon/VPUML32.png");
		}
		return this.icon2;
	}

	/**
	 * Indicate this product is supported on current platform.
	 * 
	 * @return true if it can be installed on current platform.
	 */
	public boolean isSupported() {
		return true;
	};

	/**
	 * Is it viewer, modeler or enterprise
	 * 
	 * @return true if it is modeler or enterprise
	 */
	public boolean isNotViewer() {
		// Only the edition named exactly "Viewer" is not an editor edition; a null edition counts
		// as an editor.
		return !"Viewer".equals(getInstallerHandler().getEdition());
	}

	/**
	 * get the project file extension if this edition supports
	 * 
	 * @return the extension, or null if not supported.
	 */
	public String getExtension() {
		return ".zvpl";
	}

	/**
	 * build full name for this product descriptor from the given short name and version.
	 * @return the full name for this product descriptor with the given short name and version.
	 */
	@Override
	protected String buildFullName(String shortName, String version) {
		return shortName + " " + version;
	}
	
	public String getMd5Path() {
		return "bin" + File.separator + "vp" + File.separator + "vpinstalled.xml";
	}
	
	public String getUpdateInfoPath() {
		return "bin" + File.separator + "vpuml" + File.separator + "vpumlinstalled.xml";
	}

	public String[] getDataDirectories() {
		return new String[] { "resources", "bin" };
	}

	public String[] getUninstallDirectories() {
		// remove resources files also
		return new String[] {
				"resources" + File.separator + "vp",
				"resources" + File.separator + "vpuml",
				"bin" + File.separator + "vpuml", 
				"resources" + File.separator + "lz",
				"resources" + File.separator + "bpva",
				"resources" + File.separator + "ag"
				
		};
	}

	public DesktopEntry[] getDesktopEntries() {
		// add product link
		Collection entries = new ArrayList();
		entries.add(new DesktopEntry(getCode(), "Example Modeler "
				+ this.getShortName(), "Example_Modeler_" + this.getShortName()
				+ ".desktop"));
		DesktopEntry[] links = new DesktopEntry[entries.size()];
		entries.toArray(links);
		return links;
	}

	/**
	 * Returns the uninstall action
	 * 
	 * @return the uninstall action for the detected launcher and platform
	 */
	public LauncherEntry getUninstallAction() {
		// Precedence is compiler detected, then launcher detected, then the default registry
		// entries; each is split by platform.
		if (InstallerParams.isCompilerDetected())
			if (Platform.isLinux())
				return ProductInfo2.VIEWER_UNDERSCORE_BIN;
			else if (Platform.isMac())
				return ProductInfo2.VIEWER_BIN_ALT;
			else
				return ProductInfo2.VIEWER_BIN;
		else if (InstallerParams.isLauncherDetected())
			if (Platform.isLinux())
				return ProductInfo.VP_BIN_UNDERSCORED;
			else if (Platform.isMac())
				return ProductInfo.VP_BIN_SPACED_ALT;
			else
				return ProductInfo.VP_BIN_SPACED;
		else if (Platform.isLinux())
			return ProductRegistry.VP_UNDERSCORE_BIN;
		else if (Platform.isMac())
			return ProductRegistry.VP_BIN_ALT;
		else
			return ProductRegistry.VP_BIN;
	}
	
	/**
	 * Detect the new launcher type
	 * @return true if it is from the new launcher type
	 */
	private boolean hasLauncherType() {
		return InstallerEnvironment.getInstance().getProject() instanceof VpInstaller;
	}

	@Override
	public void onInstall() {
		// The community flag file is deleted only when community mode is on and the file exists.
		if (isCommunity) {
			InstallerEnvironment env = InstallerEnvironment.getInstance();
			File resourceDir = new File(env.getInstallationDirectory(),
					"resources");
			File communityFlagFile = new File(resourceDir, "community.txt");
			if (communityFlagFile.exists())
				InstallerEnvironment.getInstance().deleteFile(
						communityFlagFile);
		}
		// update the Info.plist for Mac
		if (Platform.isMac())
			try {
			// change the details for the main app
				final File mainApp = new File(InstallerEnvironment
						.getInstance().getInstallationDirectory(),
						this.getUninstallAction().getName()
								+ ".app");
				// Only the main app gets a new bundle name; the related apps get version keys
				// only.
				updateInfoPlist(mainApp, "Example Modeler");
			// then, change all related apps
				updateInfoPlist(new File(mainApp.getParentFile(), "Example Modeler Update"
					+ ".app"), null);
				updateInfoPlist(new File(mainApp.getParentFile(), "Example Modeler Product Selector"
					+ ".app"), null);
				updateInfoPlist(new File(mainApp.getParentFile(), "Example Modeler Shape Editor"
					+ ".app"), null);			
			} catch (Exception e) {
				Log.error(e);
			}
		super.onInstall();
	}

	/**
	 * Update the Info.plist property.
	 * 
	 * @param appDir
	 *            the application directory
	 * @param name
	 *            the application name
	 */
	public static void updateInfoPlist(File appDir, String name) {
		File infoPlist = new File(new File(appDir, "Contents"), "Info.plist");
		if (infoPlist.exists()) {
			// Keys still to be changed; a key is removed once its value has actually been
			// rewritten.
			Collection inputs = new ArrayList();
			if (name != null)
				inputs.add(InfoPlistKey.CFBundleName);
			inputs.add(InfoPlistKey.CFBundleVersion);
			inputs.add(InfoPlistKey.CFBundleShortVersionString);
			inputs.add(InfoPlistKey.CFBundleGetInfoString);
			// The starting count is kept so the file is written only if at least one value
			// changed.
			int size = inputs.size();
			StringBuffer writer = new StringBuffer(1024);
			String line = null, entry = null, property = null;
			InfoPlistKey key = null;
			try {
				Reader reader = new FileReader(infoPlist);
				try {
					PlistEntry parts;
					String lineSeparator = System
							.getProperty("line.separator");
					BufferedReader buffer = new BufferedReader(reader);
					// search from input key
					line = buffer.readLine();
					entry = line;
					while (line != null) {
						// Once no keys remain, the rest of the file is copied as it is.
						if (inputs.size() == 0) {
							// done for searching
							writer.append(line);
							writer.append(lineSeparator);
						} else if (key == null) {
							// search for a key
							parts = parsePlistEntry(line, "key", buffer, writer);
							if (parts != null) {
								property = parts.value.trim();
								for (Iterator i = inputs.iterator(); i
										.hasNext();) {
									InfoPlistKey candidate = (InfoPlistKey) i.next();
									if (property.equals(candidate.toString())) {
										key = candidate;
										break; // found
									}
								}
								// add previous line string
								writer.append(parts.value);
								// Leftover text on the same line after the key, such as a
								// following string tag, is processed again as a new line.
								int token = parts.line
										.indexOf("<", parts.offset + 1);
								if (token <= -1) {
									// add rest of the line string
									writer.append(parts.line
											.substring(parts.offset));
									writer.append(lineSeparator);
								} else {
									// add partial rest of the line string
									writer.append(parts.line
											.substring(parts.offset, token));
									line = parts.line.substring(token);
								}
							} else {
								// copy this line
								writer.append(line);
								writer.append(lineSeparator);
							}
						} else {
							// search for a string value
							parts = parsePlistEntry(line, "string", buffer,
									writer);
							// A found key whose value is not a string element aborts parsing, and
							// nothing is written.
							if (parts == null)
								throw new IOException("Cannot parse the file"); // generate
							// error
							String newValue;
							switch (key) {
							case CFBundleName:
								newValue = name;
								break;
							case CFBundleVersion:
							case CFBundleShortVersionString:
							case CFBundleGetInfoString:
								newValue = "12.0";
								break;
							default:
								Log.warn("Missing to handle info.plist's property: "
										+ key);
								// An unhandled key returns without writing, so a partial change is
								// never saved.
								return;
							}
							// add new value
							writer.append(newValue);
							writer.append(parts.line.substring(parts.offset));
							writer.append(lineSeparator);
							// A key whose value already matches stays in the list, so a later
							// occurrence can still be rewritten.
							if (!newValue.equals(parts.value)) {
								Log
										.info(">>> plist changed a property: "
												+ key + " = "
												+ parts.value + " -> " + newValue);
								inputs.remove(key);
							}
							key = null;
						}
						// read next line
						if (entry.equals(line)) {
							line = buffer.readLine();
						}
						entry = line;
					}
				} finally {
					reader.close();
				}
			} catch (Exception e) {
				Log.error(e);
				return;
			}
			// Written with the platform default charset and line separator.
			if (size > inputs.size()) {
				try {
					// write to files
					InstallerEnvironment.getInstance().writeBytes(
							writer.toString().getBytes(), infoPlist);
				} catch (Exception e) {
					Log.error(e);
				}
			}
		} else
			Log.warn("plist file not found for " + appDir + ", " + name);
	}

	/**
	 * Parse a line up to the entry able to return its value. It returns null
	 * if the entry cannot be found. It will copy all lines until the given
	 * entry.
	 * 
	 * @param line
	 *            the line to parse
	 * @param tag
	 *            the tag name
	 * @param reader
	 *            the reader to read rest of lines
	 * @param writer
	 *            the writer to write parsed lines
	 * @return the parts including the current line without parsed portion, the
	 *         current line and start offset for next characters
	 * @throws IOException
	 *             the I/O error
	 */
	private static PlistEntry parsePlistEntry(String line, String tag,
			BufferedReader reader, StringBuffer writer) throws IOException {
		// Both "<tag>" and "<tag " with attributes are matched; self-closing tags are skipped.
		int currentIndex = line.indexOf("<" + tag + ">");
		if (currentIndex <= -1)
			currentIndex = line.indexOf("<" + tag + " ");
		if (currentIndex > -1) {
			// truncate
			currentIndex = line.indexOf(">", currentIndex); // start tag 
			if (currentIndex > -1 && line.charAt(currentIndex - 1) != '/') {
				// Everything up to and including the start tag is copied to the writer; the caller
				// writes the value and the rest.
				writer.append(line.substring(0, currentIndex + 1));
				int nextIndex = line.indexOf("</", currentIndex); // end tag 
				// found in this line
				if (nextIndex > -1)
					return new PlistEntry(line.substring(currentIndex + 1, nextIndex), line,
							nextIndex);
				else {
					String lineSeparator = System
							.getProperty("line.separator");
					StringBuffer value = new StringBuffer(256);
					// add the rest of line
					value.append(line.substring(currentIndex + 1));
					value.append(lineSeparator);
					// read following lines
					line = reader.readLine();
					while (line != null) {
						// For a multi-line value, the first "</" on a later line ends it.
						currentIndex = line.indexOf("</");
						if (currentIndex > -1) {
							// found in a middle line
							value.append(line.substring(0, currentIndex));
							return new PlistEntry(value.toString(), line,
									currentIndex);
						} else {
							// truncate this line
							value.append(line);
							value.append(lineSeparator);
							// next line
							line = reader.readLine();
						}
					}
					// Reaching end of file before a closing tag is treated as a parse failure.
					throw new IOException("Cannot parse the file");
				}
			}
		}
		return null;
	}
}
