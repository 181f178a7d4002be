/*
 * Reads, writes and compares the XML manifests that record an installed product's version and
 * per-file hashes, and fetches those manifests and an installer jar from an update server or a
 * local custom source. readProductInfo and readFileList parse the local installation manifest,
 * looked up under resources and then bin of the install directory, into ProductInfo4 and
 * ProductGroup models. syncFiles compares a local and a remote PackageFile list, fills the
 * caller's added, modified and deleted collections and reports each decision to a FileFilter2,
 * whose false answer stops the run. writeProductInstallation builds a fresh manifest from scanned
 * files, while writeUpdateXml patches the existing manifest and update info file, writing next_
 * copies first and moving them over the originals. Every method is static and the class keeps no
 * mutable state of its own.
 */
package app.update;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import platform.installer.task.FilesInfo;

/**
 * Every method is static; the public no-argument constructor does nothing and no state is kept
 * between calls.
 */
public class UpdateXml
{
	/**
	 * Action codes that syncFiles and its two helpers pass to FileFilter2.accept for each file;
	 * the values are not contiguous, so compare against the constants rather than ranges.
	 */
	public static final int ACTION_ADD = 1;
	public static final int ACTION_MODIFY = 2;
	public static final int ACTION_DELETE = 3;
	public static final int ACTION_CONFLICT = 4;
	public static final int ACTION_UNCHANGED = 7;
	public static final int ACTION_FAILED = 9;

	/**
	 * Update info file name: fetched from the server by getUpdateInfoFile and kept locally under
	 * resources, where writeUpdateXml rewrites it.
	 */
	public static final String UPDATE_INFO_FILE = "vpupdateinfo.xml";
	/**
	 * Installation manifest name, looked up under resources and then bin by findInstallationFile
	 * and written by writeProductInstallation and writeUpdateXml.
	 */
	private static final String PRODUCT_INSTALLATION_FILE = "vpproductinstallation.xml";
	
	/**
	 * Root element name; downloadXmlFile also searches the raw downloaded text for it to accept a
	 * download as a manifest.
	 */
	private static final String PRODUCT_UPDATE_TAG = "productupdate";        // update info root
	private static final String PRODUCT_INFO_TAG = "productinfo";			// product info element
	private static final String UPDATE_INFO_TAG = "updateInfo";				// update info element
	
	private static final String FILE_LIST_TAG = "filelist";					// file list element
	private static final String FILE_TAG = "file";						// file element
	
	private static final String PRODUCT_TAG = "product";					// product information elements
	private static final String VERSION_TAG = "version";
	private static final String BUILD_TAG = "build";
	private static final String RELEASE_TYPE_TAG = "releaseType";
	private static final String RELEASE_NAME_TAG = "releaseName";
	private static final String UPDATE_FILE_VERSION_TAG = "updateFileVersion";

	/**
	 * Attribute names shared by the readers and writers in this class, so renaming one changes
	 * both sides and stops manifests written earlier from being read back.
	 */
	public static final String UPDATE_VERSION_KEY = "updateVersion";
	public static final String NAME_KEY = "name";
	public static final String MD5_KEY = "md5";
	public static final String RELATIVE_PATH_KEY = "relativepath";
	public static final String ABSOLUTE_PATH_KEY = "absolutePath";
	public static final String DATE_KEY = "date";
	public static final String SIZE_KEY = "size";
	
	/**
	 * Marks a file entry as excluded; syncFiles skips an excluded remote file that is not on disk
	 * unless its path is on the keep list there.
	 */
	public static final String EXCLUDE_KEY = "exclude";

	public UpdateXml()
	{
	}


	
	/**
	 * Uses the default lookup, so this may read the bin copy when the resources copy is absent.
	 */
	public static ProductInfo4 readProductInfo()
	{
		File installationFile = getDefaultInstallationFile();
		return readProductInfo(installationFile);
	}


	/**
	 * Reads a model of the product info element.
	 */
	public static ProductInfo4 readProductInfo(File sourcePkg)
	{
		// A missing file is only logged; parseXmlFile then returns null and the caller gets a
		// ProductInfo4 on which no setter was called.
		if (!sourcePkg.exists()) {
			Log.error("File not found: " + sourcePkg);
		}

		ProductInfo4 productInfo = new ProductInfo4();

		// retrieve xml document for the update
		ConfigDocument document = parseXmlFile(sourcePkg);
		if (document == null) {
			return productInfo;
		}
		ConfigNode prodUpdateElement = document.getDocumentNode().getRootElement();

		// gather information from <productUpdate> -> <productinfo> and <updateInfo>
		ConfigNode infoElement = prodUpdateElement.getChild(PRODUCT_INFO_TAG, 0);
		if (infoElement != null) {
			productInfo.setProductCode(infoElement.getAttribute(PRODUCT_TAG, (String) null));

			productInfo.setBuild(infoElement.getAttribute(BUILD_TAG, (String) null));

			String version = infoElement.getAttribute(VERSION_TAG, (String) null);
			// When the version attribute holds this exact literal token it is replaced by "1.1",
			// so compareVersionNumbers later gets a value Float.parseFloat can read.
			if ("${bpvadeploy-version}".equals(version)) {
				version = "1.1";
			}

			productInfo.setVersion(version);
			productInfo.setReleaseType(infoElement.getAttribute(RELEASE_TYPE_TAG, (String) null));
			productInfo.setReleaseName(infoElement.getAttribute(RELEASE_NAME_TAG, (String) null));
		}

		// Update data sits in a second child element; either element may be absent, and its fields
		// then stay unset.
		infoElement = prodUpdateElement.getChild(UPDATE_INFO_TAG, 0);
		if (infoElement != null) {
			productInfo.setUpdateVersion(infoElement.getAttribute(UPDATE_VERSION_KEY, (String) null));
			productInfo.setUpdateFileVersion(infoElement.getAttribute(UPDATE_FILE_VERSION_TAG, (String) null));
		}

		return productInfo;
	}

	

	public static ProductGroup readFileList()
	{
		File sourcePkg = getDefaultInstallationFile();
		return readFileList(sourcePkg);
	}



	/**
	 * Reads a model of the local file list.
	 */
	public static ProductGroup readFileList(File sourcePkg)
	{
		// retrieve xml document for the update
		ConfigDocument document = parseXmlFile(sourcePkg);
		// Returns null rather than an empty group when the file is missing or unparsable, when
		// there is no filelist element, or when it gives no child iterator, so callers must check
		// for null.
		if (document == null) {
			return null;
		}
		ConfigNode prodUpdateElement = document.getDocumentNode().getRootElement();

		// gather information from <productUpdate> -> <filelist>
		ConfigNode fileListElement = prodUpdateElement.getChild(FILE_LIST_TAG, 0);
		if (fileListElement != null) {
			Iterator iter = fileListElement.getChildren(FILE_TAG);
			if (iter != null) {
				Collection files = new ArrayList();
				while (iter.hasNext()) {
					ConfigNode fileElement = (ConfigNode) iter.next();
					// An entry whose attributes make PackageFile construction throw is logged and
					// left out while the rest is still read; size and date default to 0 and
					// exclude to false when absent.
					try {
						files.add(new PackageFile(fileElement.getAttribute(NAME_KEY, (String) null),
												fileElement.getAttribute(ABSOLUTE_PATH_KEY, (String) null),
												fileElement.getAttribute(MD5_KEY, (String) null),
												fileElement.getAttribute(SIZE_KEY, 0L),
												fileElement.getAttribute(DATE_KEY, 0L),
												fileElement.getAttribute(EXCLUDE_KEY, false)));
					}
					catch (Exception e) {
						Log.log(e);
					}

				}
				// The group carries the filelist's relativepath attribute, which both writers set
				// from their root directory argument.
				return new ProductGroup(fileListElement.getAttribute(RELATIVE_PATH_KEY, (String) null), files);
			}
		}

		return null;
	}



	public static File getDefaultInstallationFile()
	{
		return findInstallationFile(true);
	}

	/**
	 * Unlike the default lookup this never falls back to bin, so writeUpdateXml always replaces
	 * the resources copy.
	 */
	private static File getLocalInstallationFile()
	{
		return findInstallationFile(false);
	}

	private static File findInstallationFile(boolean searchBinDir)
	{
		// get install path
		String path;
		PlatformUpdater wizardState = InstallerEnvironment.getInstance().getWizardState();
		// The assignment inside the condition takes the directory typed into the wizard when a
		// wizard state exists and has one; the empty branch keeps it, otherwise the environment's
		// installation directory is used.
		if (wizardState != null  &&  (path=wizardState.getOptions().getDirectory()) != null) {
			// use install path entered by user
		}
		else {
			// use destination directory
			path = InstallerEnvironment.getInstance().getInstallationDirectory().getAbsolutePath();
		}

		return findInstallationFile(path, searchBinDir);
	}

	public static File findInstallationFile(String rootDir)
	{
		return findInstallationFile(rootDir, true);
	}

	public static File findInstallationFile(String rootDir, boolean searchBinDir)
	{
		// The returned File may not exist: with searchBinDir true and both copies missing it
		// points at bin, with false at resources. Example: root "/opt/app" tries
		// "/opt/app/resources/<manifest>", then "/opt/app/bin/<manifest>".
		File installationFile = new File(new File(rootDir, "resources"), PRODUCT_INSTALLATION_FILE);
		if (!installationFile.exists()  &&  searchBinDir) {
			installationFile = new File(new File(rootDir, "bin"), PRODUCT_INSTALLATION_FILE);
		}

		return installationFile;
	}


	
	/**
	 * Returns a temporary copy of the server's update info file, or null when it cannot be fetched
	 * or lacks the root element name.
	 */
	public static File getUpdateInfoFile(UpdateServer server)
	{
		// get vpupdateinfo.xml from the update server
		return downloadXmlFile(server, UPDATE_INFO_FILE);
	}

	
	/**
	 * Same as getUpdateInfoFile, for the installation manifest, with null on the same conditions.
	 */
	public static File getProductInstallationFile(UpdateServer server)
	{
		// get vpproductinstallation.xml from the update server
		return downloadXmlFile(server, PRODUCT_INSTALLATION_FILE);
	}

	
	private static File downloadXmlFile(UpdateServer server, String name)
	{
		File xmlFile = null;
		
		try {
			InputStream input = null;
			Log.log(">>>>>>>>>>> GET UPDATE XML FROM SERVER: " + server.isCustomSource() + ", " + server.getAddress());
			// A custom source is a local directory taken from the server URL's file part;
			// resources is tried before bin, and a missing bin file makes FileInputStream throw so
			// the outer catch returns null.
			if (server.isCustomSource()) {
				File file = new File(new File(server.getUrl().getFile(), "resources"), name);
				Log.log(">>>>>>>>>>> GET UPDATE XML FROM SERVER 2: " + file + ", " + file.exists());
				if (!file.exists()) {
					file = new File(new File(server.getUrl().getFile(), "bin"), name);
				}
				input = new FileInputStream(file);
			}
			else {
				boolean exists = false;

				// Any failure on the resources URL, or openXmlStream returning null for non-XML
				// content, falls through to the bin URL; errors on that second attempt reach the
				// outer catch and yield null.
				try {
					URL url = new URL(UpdateClient.joinUrl(server.getAddress(), "/resources/" + name));
					Log.log(">>>>>>>>>>> GET UPDATE XML FROM SERVER 3: " + url);
					
					input = openXmlStream(url);
					exists = input != null;
					Log.log(">>>>>>>>>>> GET UPDATE XML FROM SERVER 4: " + exists + ", " + input);
				}
				catch (Throwable e) {
					Log.log(e);
				}

				if (!exists) {
					URL url = new URL(UpdateClient.joinUrl(server.getAddress(), "/bin/" + name));
					Log.log(">>>>>>>>>>> GET UPDATE XML FROM SERVER 5: " + url);
					
					input = openXmlStream(url);
					Log.log(">>>>>>>>>>> GET UPDATE XML FROM SERVER 6: " + input);
				}
			}

			OutputStream output = null;
			Log.log(">>>>>>>>>>> GET UPDATE XML FROM SERVER 7: " + input);
			
			if (input != null) {
				try	{
					// The temp copy is removed when the JVM exits, so callers must use it during
					// this run.
					xmlFile = File.createTempFile("productupdatexml", ".xml");
					Log.log(">>>>>>>>>>> GET UPDATE XML FROM SERVER 8: " + xmlFile);
					xmlFile.deleteOnExit();

					// The content goes to the temp file and to memory at once, so it can be
					// checked after the copy without reading the file again.
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					output = new FileOutputStream(xmlFile);
					try	{
						byte[] buffer = new byte[4096];

						// download the file into the stream
						int bytesRead = input.read(buffer);

						while (bytesRead > -1) {
							output.write(buffer, 0, bytesRead);
							bytes.write(buffer, 0, bytesRead);
							bytesRead = input.read(buffer);
						}
						
						// Bytes are decoded with the platform default charset and only searched
						// for the root element name; a download without it yields null while the
						// temp file stays until exit.
						String text = new String(bytes.toByteArray());
						int pos = text.indexOf(PRODUCT_UPDATE_TAG);
						if (pos < 0) {
							xmlFile = null;
						}
					}
					finally {
						output.close();
					}
				}
				catch (Throwable e) {
					xmlFile = null;
					Log.log(e);
				}
				finally {
					// This closes the input on both success and copy failure; the output was
					// already closed by the inner finally.
					input.close();
				}
			}
			
			Log.log(">>>>>>>>>>> GET UPDATE XML FROM SERVER 9: " + xmlFile);
			return xmlFile;
		}
		catch (Throwable e) {
			Log.log(e);
		}

		return null;
	}


	
	/**
	 * Returns a stream for content that looks like XML, or null otherwise, which downloadXmlFile
	 * treats as not found at this URL.
	 */
	private static InputStream openXmlStream(URL url) throws IOException
	{
		URLConnection conn = url.openConnection();
		ProxySettings2.applyProxy(conn);
		conn.connect();
		
		// served as XML
		if ("text/xml".equals(conn.getContentType())) {
			return conn.getInputStream();
		}
		
		// otherwise inspect the first bytes of the content
		InputStream is = conn.getInputStream();
		try {
			// The size check runs after each write, so a first full read leaves size at 200, not
			// above it, and a second read can bring the sniffed prefix to 400 bytes.
			byte[] buffer = new byte[200];
			int bytesRead = is.read(buffer);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while (bytesRead > -1) {
				bytes.write(buffer, 0, bytesRead);
				if (bytes.size() > 200) {
					break;
				}
				bytesRead = is.read(buffer);
			}
			
			String text = new String(bytes.toByteArray());
			// The sniffed bytes were consumed from the first stream, so a fresh connection with
			// the same proxy settings is opened to hand the caller the content from its start; the
			// first stream is closed in the finally.
			if (text.startsWith("<")) {
				int pos = text.indexOf("");
				if (pos > -1) {
					// request again
					conn = url.openConnection();
					ProxySettings2.applyProxy(conn);
					conn.connect();
					
					return conn.getInputStream();
				}
			}
		}
		finally {
			is.close();
		}
		
		// Content not starting with "<" is treated as not XML.
		return null;
	}


	/**
	 * Copies the installer jar from the server, or from lib under a custom source directory, to a
	 * temp file deleted on exit; returns null on any failure.
	 */
	public static File downloadInstallerJar(UpdateServer server)
	{
		try {
			InputStream input = null;
			// For a custom source a missing jar makes FileInputStream throw into the outer catch;
			// for a server, connection errors are logged and leave input null so the method
			// returns null.
			if (server.isCustomSource()) {
				File file = new File(new File(server.getUrl().getFile(), "lib"), "platforminstaller.jar");
				input = new FileInputStream(file);
			}
			else {
				try {
					URL url = new URL(UpdateClient.joinUrl(server.getAddress(), "/lib/platforminstaller.jar"));
					URLConnection conn = url.openConnection();
					ProxySettings2.applyProxy(conn);
					conn.connect();
					input = conn.getInputStream();
				}
				catch (Exception e) {
					Log.log(e);
				}
			}

			File xmlFile = null;

			if (input != null) {
				OutputStream output = null;

				try	{
					// Unlike downloadXmlFile no content check is made; whatever the source returns
					// is saved as the jar.
					xmlFile = File.createTempFile("platforminstaller", ".jar");
					xmlFile.deleteOnExit();

					output = new FileOutputStream(xmlFile);
					try	{
						byte[] buffer = new byte[10240];

						// download the file into the stream
						int bytesRead = input.read(buffer);

						while (bytesRead > -1) {
							output.write(buffer, 0, bytesRead);
							bytesRead = input.read(buffer);
						}
					}
					catch (Exception e) {
						// A failed copy discards the result, yet the finally below still closes
						// both streams.
						xmlFile = null;
						Log.log(e);
					}
					finally {
						output.close();
						input.close();
					}
				}
				catch (Exception e) {
					xmlFile = null;
					Log.log(e);
				}
			}

			return xmlFile;
		}
		catch (Exception e) {
			Log.log(e);
		}

		return null;
	}


	


	/**
	 * Orders two releases by version number first and only on a tie by build string; the sign of
	 * the result gives the order, as with a Comparator.
	 */
	public static int compareProductVersions(String version1, String build1, String version2, String build2)
	{
		int diff = compareVersionNumbers(version1, version2);
		if (diff != 0) {
			return diff;
		}

		return compareNullable(build1, build2);
	}



	/**
	 * Null sorts before any non-null version and two nulls are equal. Different strings are
	 * compared as floats: "2.1" vs "2.0" gives 0.1 and returns +1, while "1.10" parses to 1.1 and
	 * sorts below "1.9". Text Float.parseFloat rejects is logged and counts as equal.
	 */
	public static int compareVersionNumbers(String version1, String version2)
	{
		try {
			if (version2 == null) {
				return version1 == null ? 0 : 1;
			}
			if (version1 == null) {
				return -1;
			}

			if (version1.equals(version2)) {
				return 0;
			}
			
			float diff = Float.parseFloat(version1) - Float.parseFloat(version2);
			if (diff == 0F) {
				return 0;
			}
			else {
				return (diff > 0F) ? +1 : -1;
			}
		}
		catch (Exception e) {
			Log.log(e);
			return 0;
		}
	}



	/**
	 * Null sorts first. Non-null strings use String.compareTo, so the result can be any int, not
	 * only -1, 0 or 1, and builds compare as text: "9" sorts after "10".
	 */
	public static int compareNullable(String str1, String str2)
	{
		if (str1 == null) {
			return (str2 == null) ? 0 : -1;
		}
		else if (str2 == null) {
			return 1;
		}
		else {
			return str1.compareTo(str2);
		}
	}
	
	
	/**
	 * Overload with checkModification and checkDeleted both false.
	 */
	public static boolean syncFiles(
			String platformCode,
			PackageFile[] localFiles, PackageFile[] remoteFiles,
			Collection addedFiles, Collection modifiedFiles, Collection deletedFiles,
			String installDir, boolean preferModified, FileFilter2 filter)
	{
		return syncFiles(platformCode, localFiles, remoteFiles, addedFiles, modifiedFiles, deletedFiles,
						installDir, preferModified, filter, false, false);
	}



	
	/**
	 * Returns false as soon as the filter vetoes a decision, leaving the collections partly
	 * filled, and also when both lists are empty or null; true otherwise.
	 */
	public static boolean syncFiles(
			String platformCode,
			PackageFile[] localFiles, PackageFile[] remoteFiles,
			Collection addedFiles, Collection modifiedFiles, Collection deletedFiles,
			String installDir, boolean preferModified, FileFilter2 filter,
			boolean checkModification, boolean checkDeleted)
	{
		// A null filter is replaced by an AcceptAllFileFilter so the accept and shouldSkip calls
		// below never see null.
		if (filter == null) {
			filter = new AcceptAllFileFilter();
		}

		int localCount = (localFiles == null) ? 0 : localFiles.length;
		int remoteCount = (remoteFiles == null) ? 0 : remoteFiles.length;
		
		if (localCount > 0  &&  remoteCount > 0) {
			// load local files to map
			Map mapLocal = new HashMap();
			for (int i=0; i<localCount; i++) {
				PackageFile file = localFiles[i];
				mapLocal.put(file.getPath(), file);
			}

			// determine added and modified files
			boolean isWindows = Platform.isWindows();
			boolean internalRun = InstallerEnvironment.getInstance().getWizardState().isInternalRun();
			// Every remote path is recorded before any skip below, so the deletion pass does not
			// delete a local file just because its remote entry was skipped.
			Collection remoteFileList = new ArrayList();
			
			for (int i=0; i<remoteCount; i++) {
				PackageFile remoteFile = remoteFiles[i];
				remoteFileList.add(remoteFile.getPath());
				String path = remoteFile.getPath();
				
				PackageFile localFile = (PackageFile) mapLocal.get(path);
				
				// skip flagged files that are not installed, except default resources and scripts of this platform
				File file = new File(installDir, path);
				// Outside an internal run, a file missing from disk whose remote or local entry is
				// excluded is not installed, unless it lies under the listed resource folders, is
				// the sample properties file, or is a script under scripts/ with this platform's
				// extension (.bat on Windows, .sh elsewhere).
				if (!internalRun  &&  !file.exists()  &&
						(remoteFile.isExcluded() || (localFile != null  &&  localFile.isExcluded()))) {
					boolean keep = remoteFile.getPath().startsWith("resources/instantgenerator/")  ||
							remoteFile.getPath().startsWith("resources/Report/Default/")  ||
							remoteFile.getPath().startsWith("resources/dict/")  ||
							remoteFile.getPath().startsWith("resources/appConfig_sample.properties")  ||
							(path.startsWith("scripts/")  &&  ((isWindows && remoteFile.getPath().endsWith(".bat"))  ||
								(!isWindows  &&  remoteFile.getPath().endsWith(".sh"))));
					if (!keep) {
						continue;
					}
				}
				
				// preferModified selects hashing the disk file against both lists
				// (applyModifiedFile); otherwise only the recorded hashes are compared
				// (applyFileUpdate).
				if (file.exists()) {
					boolean okay = preferModified ? 
							applyModifiedFile(file, localFile, remoteFile, addedFiles, modifiedFiles, filter) :
												applyFileUpdate(file, localFile, remoteFile, addedFiles, filter, checkModification);
				    if (!okay) {
				    	return false;
				    }
				}
				else {
					boolean skip = false;
					// For platform code 'a', 'b' or 'e' the two listed launcher scripts not
					// matching that code are skipped; any other code, or an exception, leaves skip
					// false. indexOf > 0 suffices because every listed path starts with
					// "scripts/".
					if (remoteFile.getPath().equals("scripts/Logizian.bat")  ||  remoteFile.getPath().equals("scripts/Logizian.sh")  ||
							remoteFile.getPath().equals("scripts/VP-UML.bat")  ||  remoteFile.getPath().equals("scripts/VP-UML.sh")  ||
							remoteFile.getPath().equals("scripts/Agilian.bat")  ||  remoteFile.getPath().equals("scripts/Agilian.sh")) {
						// files for other products
						try {
							switch(InstallerEnvironment.getInstance().getPlatformCode()) {
							case 'a':
								skip = remoteFile.getPath().indexOf("Logizian") > 0  ||  remoteFile.getPath().indexOf("Agilian") > 0;
								break;

							case 'b':
								skip = remoteFile.getPath().indexOf("VP-UML") > 0  ||  remoteFile.getPath().indexOf("Agilian") > 0;
								break;
									
							case 'e':
								skip = remoteFile.getPath().indexOf("VP-UML") > 0  ||  remoteFile.getPath().indexOf("Logizian") > 0;
								break;
							}
						}
						catch (Exception e) {
						}
					}
					else if (!isWindows  &&  remoteFile.getPath().startsWith("bin/vp_windows/lame/")) {
						// On non-Windows systems files under the Windows-only folder in bin are
						// never added.
						skip = true;
					}
					
					if (!skip) {
						// add new version
						addedFiles.add(remoteFile);
						// The file joins addedFiles before the filter is asked, so a veto leaves
						// it in the collection.
						if (!filter.accept(remoteFile, file, ACTION_ADD)) {
							return false;
						}
					}
				}
			}
			
			// add files to be removed
			for (int i=0; i<localCount; i++) {
				PackageFile localFile = localFiles[i];
				
				if (remoteFileList.contains(localFile.getPath())) {
					// A local path still in the remote list is reported unchanged and kept, except
					// that on Windows a local copy of the .sh commit script named here, or
					// elsewhere the .bat one, falls through to deletion even though the remote
					// list has it; an internal run keeps everything.
					if (internalRun  ||  ((!isWindows  ||  !localFile.getPath().equals("scripts/CommitTeamworkProject.sh"))  ||
											!remoteFileList.contains("scripts/CommitTeamworkProject.sh"))  &&
										  ((isWindows  ||  !localFile.getPath().equals("scripts/CommitTeamworkProject.bat"))  ||
											!remoteFileList.contains("scripts/CommitTeamworkProject.bat"))) {
							// file still exists in the remote list -- no deletion
						if (!filter.accept(localFile, null, ACTION_UNCHANGED)) {
							return false;
						}
						continue;
					}
				}
				
				boolean skip = false;
				// When the filter asks for it, a local file inside a versioned plugin folder under
				// one of the two base paths is matched to an added file with the same path after
				// the folder name. Example: local "<base>1.0/plugin.xml" gives lookup
				// "/plugin.xml", matching added "<base>2.0/plugin.xml"; that file gets the local
				// one as parent and nothing is deleted.
				if (filter.shouldSkip()) {
					// find parent version in next pkg
					String path = localFile.getPath();
					String baseDir = null;
					if (path.startsWith("sde/sdeec/plugins/com.vp.sde.eclipse_")) {
						baseDir = "sde/sdeec/plugins/com.vp.sde.eclipse_";
					}
					else if (path.startsWith("dbva/dbvaec/plugins/com.vp.sde.eclipse_")) {
						baseDir = "dbva/dbvaec/plugins/com.vp.sde.eclipse_";
					}
					
					if (baseDir != null) {
						// The search for "/" starts after the base prefix so it finds the end of
						// the version folder name; a path with no further "/" is deleted normally.
						int pos = path.indexOf("/", baseDir.length());
						if (pos > -1) {
							String lookup = path.substring(pos);
							
							for (Iterator iter=addedFiles.iterator(); iter.hasNext(); ) {
								PackageFile addedFile = (PackageFile) iter.next();
								String addedPath = addedFile.getPath();
								if (addedPath.startsWith(baseDir)) {
									int addedPos = addedPath.indexOf("/", baseDir.length());
									if (addedPos > -1  &&  lookup.equals(addedPath.substring(addedPos))) {
										addedFile.setParent(localFile);
										skip = true;
										break;
									}
								}
							}
						}
					}
				}
				
				if (!skip) {
					deletedFiles.add(localFile);
					
					// With checkDeleted, a file on disk whose hash differs from the recorded one
					// is reported as a conflict instead of a plain delete; the resources update
					// info file always stays a plain delete, as does any file whose hashing
					// throws.
					int action = ACTION_DELETE;
					File file = null;
					try {
						file = new File(installDir, localFile.getPath());
						if (checkDeleted  &&  file.exists()  &&
								!"resources/vpupdateinfo.xml".equals(localFile.getPath())  &&
								!FileHasher.hash(file).equals(localFile.getMd5())) {
							action = ACTION_CONFLICT;
						}
					}
					catch (Exception e) {
						Log.log(e);
					}
					
					if (!filter.accept(localFile, file, action)) {
						return false;
					}
				}
			}
		}
		else if (localCount != 0  ||  remoteCount != 0) {
			// With only one side non-empty, every entry is added or deleted without looking at the
			// disk or calling shouldSkip, and the filter gets a null File.
			if (localCount == 0) {
				// add all files of the package
				for (int i=0; i<remoteCount; i++) {
					PackageFile remoteFile = remoteFiles[i];
					addedFiles.add(remoteFile);
					if (!filter.accept(remoteFile, null, ACTION_ADD)) {
						return false;
					}
				}
			}
			else if (remoteCount == 0) {
				// remove all local files
				for (int i=0; i<localCount; i++) {
					PackageFile localFile = localFiles[i];
					deletedFiles.add(localFile);
					if (!filter.accept(localFile, null, ACTION_DELETE)) {
						return false;
					}
				}
			}
		}
		else {
			// Both lists empty counts as failure.
			return false;
		}

		return true;
	}



	/**
	 * Hashes the disk file and compares it with the remote, then the local recorded hash: equal to
	 * remote means unchanged, equal to local means the disk still holds the old version so the new
	 * one is added, and anything else, including a missing local entry, is reported as modified.
	 */
	private static boolean applyModifiedFile(
			File file,
			PackageFile localFile, PackageFile remoteFile,
			Collection addedFiles, Collection modifiedFiles,
			FileFilter2 filter)
	{
		// Any exception, such as a hashing failure or a null remote md5, is reported as
		// ACTION_FAILED and processing continues unless the filter vetoes it.
		try {
			String hash = FileHasher.hash(file);
			if (remoteFile.getMd5().equals(hash))	{
				// file already matches the new version
				if (!filter.accept(remoteFile, file, ACTION_UNCHANGED)) {
					return false;
				}
			}
			else if (localFile != null  &&  localFile.getMd5().equals(hash)) {
				// local file is unchanged -- apply update to new version
				addedFiles.add(remoteFile);
				if (!filter.accept(remoteFile, file, ACTION_ADD)) {
					return false;
				}
			}
			else {
				// local file has been modified -- apply update as modified file
				modifiedFiles.add(remoteFile);

				Log.log("# modified: " + file.getName() + " :: " + remoteFile.getMd5() + ", " + hash);

				boolean okay = filter.accept(remoteFile, file, ACTION_MODIFY);
				Log.log("# modified (2): " + okay);

				if (!okay) {
					return false;
				}
			}
		}
		catch (Exception e) {
			// should not be here
			if (!filter.accept(remoteFile, file, ACTION_FAILED)) {
				return false;
			}
		}
		
		return true;
	}

	
	/**
	 * Decides from recorded hashes only: equal remote and local md5 means unchanged without
	 * reading the disk; otherwise the remote file is always added and the local hash kept as its
	 * old hash.
	 */
	private static boolean applyFileUpdate(
			File file,
			PackageFile localFile, PackageFile remoteFile,
			Collection addedFiles,
			FileFilter2 filter,
			boolean checkModification)
	{
		// A file on disk that the local list lacks has no recorded hash.
		String localMd5 = (localFile == null) ? null : localFile.getMd5();
		try {
			// A null remote md5 throws here and ends in ACTION_FAILED.
			if (remoteFile.getMd5().equals(localMd5))	{
				if (!filter.accept(remoteFile, file, ACTION_UNCHANGED)) {
					return false;
				}
			}
			else {
				// update version to current version
				remoteFile.getVersionInfo().setOldHash(localMd5);
				
				// always add new version
				addedFiles.add(remoteFile);
				
				int action = ACTION_ADD;
				// With checkModification the disk file is hashed and compared with the recorded
				// local hash, and a mismatch turns the add into a modify. With no local entry
				// localMd5 is null, equals(null) is false, so such a file is always reported
				// modified.
				if (checkModification) {
					// compare hash with local file
					String localHash = FileHasher.hash(file);
					if (!localHash.equals(localMd5)) {
						action = ACTION_MODIFY;
					}
				}

				if (!filter.accept(remoteFile, file, action)) {
					return false;
				}
			}
		}
		catch (Exception e) {
			// should not be here
			if (!filter.accept(remoteFile, file, ACTION_FAILED)) {
				return false;
			}
		}

		return true;
	}





	/**
	 * @param skipFiles do not write the file list
	 */
	public static void writeProductInstallation(
			File file, FilesInfo[] filterFiles, String filterRootDir,
			String product, String build, String version, String releaseName,
			String updateVersion, String updateFileVersion, boolean skipFiles)
		throws Exception
	{
		// create document model
 		ConfigDocument document = new ConfigDocument();
		// A fresh document replaces whatever the target file held; nothing is merged from it.
		ConfigNode prodUpdateElement = document.getDocumentNode().addChild(PRODUCT_UPDATE_TAG);

		// product information
		ConfigNode infoElement = prodUpdateElement.addChild(PRODUCT_INFO_TAG);
		infoElement.setAttribute(PRODUCT_TAG, product);
		infoElement.setAttribute(BUILD_TAG, build);
		infoElement.setAttribute(VERSION_TAG, version);
		
		// determine release type
		String releaseType;
		// releaseName must not be null. A name under "../releases/" gets type "r" and loses that
		// prefix, so "../releases/x" becomes "x"; any other name keeps its text and gets type "f".
		if (releaseName.startsWith("../releases/")) {
			releaseType = "r";
			releaseName = releaseName.substring("../releases/".length());
		}
		else {
			releaseType = "f";
		}
		infoElement.setAttribute(RELEASE_TYPE_TAG, releaseType);
		infoElement.setAttribute(RELEASE_NAME_TAG, releaseName);
		
		// update information
		infoElement = prodUpdateElement.addChild(UPDATE_INFO_TAG);
		infoElement.setAttribute(UPDATE_VERSION_KEY, updateVersion);
		infoElement.setAttribute(UPDATE_FILE_VERSION_TAG, updateFileVersion);


		// With skipFiles the manifest has no filelist element, and readFileList on it returns
		// null.
		if (!skipFiles) {
			// process filtered product files
			ConfigNode fileListElement = prodUpdateElement.addChild(FILE_LIST_TAG);
			fileListElement.setAttribute(RELATIVE_PATH_KEY, filterRootDir);

			int filterCount = (filterFiles == null) ? 0 : filterFiles.length;
			// Each FilesInfo adds its files with paths relative to its own directory, all under
			// the one filelist element.
			for (int i=0; i<filterCount; i++) {
				FilesInfo info = filterFiles[i];
				File filterDir = info.getDir();
				writeFileEntries(info.getFiles(), info.getExcludedFiles(), fileListElement, filterDir);
			}
		}


		// write target file
		InstallerEnvironment.getInstance().writeContent(document, file, true);
	}



	private static void writeFileEntries(File[] filterFiles, Collection excludeFiles,
										ConfigNode fileListElement, File filterDir)
	{
		int files = (filterFiles == null) ? 0 : filterFiles.length;

		for (int i = 0; i < files; i++) {
			File file = filterFiles[i];
			
			ConfigNode fileElement = fileListElement.addChild(FILE_TAG);
			
			// md5 stays "" when hashing fails, so the entry is still written.
			String md5 = "";
			try {
				md5 = FileHasher.hash(file);
			}
			catch (Exception e) {
				Log.log(e);
			}
			
			int size = 0;
			try {
				InputStream input = new FileInputStream(file);
				try {
					// Size is the stream's available() count as an int, and stays 0 when the file
					// cannot be opened.
					size = input.available();
				}
				catch (Exception e) {
					Log.log(e);
				}
				input.close();
			}
			catch (Exception e) {
				Log.log(e);
			}

			fileElement.setAttribute(NAME_KEY, file.getName());
			fileElement.setAttribute(ABSOLUTE_PATH_KEY, FileCopier.relativePath(filterDir, file));
			fileElement.setAttribute(MD5_KEY, md5);
			fileElement.setAttribute(DATE_KEY, file.lastModified());
			fileElement.setAttribute(SIZE_KEY, size);
			// exclude is true when the file's canonical path is in excludeFiles; any exception
			// here, such as a null collection, leaves the attribute unset, which readFileList
			// reads as false.
			try {
				fileElement.setAttribute(EXCLUDE_KEY, excludeFiles.contains(file.getCanonicalPath()));
			}
			catch (Exception e) {
			}
		}
	}



	/**
	 * Patches the current manifest and update info file with the applied changes instead of
	 * rebuilding them; both are written as next_ copies beside the targets and moved over the
	 * originals only when both copies exist.
	 */
	public static void writeUpdateXml(PackageFile[] updateFiles, PackageFile[] deleteFiles,
									String product, String build, String version, String releaseType, String releaseName,
									String updateVersion, String updateFileVersion, String dir)
	{
		// The manifest is read through the default lookup, which may give the bin copy, but the
		// result is always written to the resources copy from getLocalInstallationFile.
		File installationFile = getDefaultInstallationFile();
		// open xml installation file
		File currUpdateFile = new File(new File(InstallerEnvironment.getInstance().getInstallationDirectory(), "resources"), UPDATE_INFO_FILE);		
		ConfigDocument xmlInstallationDoc = parseXmlFile(installationFile);
		// A missing or unparsable file starts as an empty document with only the root element, so
		// both documents are filled the same way below.
		if(xmlInstallationDoc == null){
			xmlInstallationDoc = new ConfigDocument();
			xmlInstallationDoc.getDocumentNode().addChild(PRODUCT_UPDATE_TAG);
		}
		ConfigNode xmlInstallationElement = xmlInstallationDoc.getDocumentNode().getRootElement();
		

		// open xml update file
		ConfigDocument xmlUpdateDoc = parseXmlFile(currUpdateFile);
		if(xmlUpdateDoc == null){
			xmlUpdateDoc = new ConfigDocument();
			xmlUpdateDoc.getDocumentNode().addChild(PRODUCT_UPDATE_TAG);
		}
		
		// product information element
		fillProductElements(xmlInstallationElement, product, build, version, releaseType, releaseName, updateVersion, updateFileVersion);
		fillProductElements(xmlUpdateDoc.getDocumentNode().getRootElement(), product, build, version, releaseType, releaseName, updateVersion, updateFileVersion);
		
		Map mapFileList = new HashMap();
		// current file list
		ConfigNode currFileListElement = xmlInstallationElement.getChild(FILE_LIST_TAG, 0);
		if(currFileListElement != null){
			currFileListElement.setAttribute(RELATIVE_PATH_KEY, dir);
			// Every child of filelist is indexed by its absolutePath attribute, defaulting to "",
			// so duplicate paths keep the last element.
			Iterator iterFile = currFileListElement.getChildren();
			if(iterFile != null){
				while(iterFile.hasNext()){
					ConfigNode oldFileElement = (ConfigNode)iterFile.next();
					mapFileList.put(oldFileElement.getAttribute(ABSOLUTE_PATH_KEY, ""), oldFileElement);
				}
			}
		}else{
			// file list element does not exist
			currFileListElement = xmlInstallationElement.addChild(FILE_LIST_TAG);
			currFileListElement.setAttribute(RELATIVE_PATH_KEY, dir);
	}

		// update files
		int updateFilesCount = (updateFiles == null) ? 0 : updateFiles.length;
		for(int i=0; i<updateFilesCount; i++){
			PackageFile file = updateFiles[i];
			
			// An existing entry with the same path is updated in place, otherwise a new file
			// element is appended; exclude is only ever set to true here, never cleared on an
			// existing entry.
			ConfigNode fileElement = (ConfigNode)mapFileList.get(file.getPath());
			if(fileElement == null){
				fileElement = currFileListElement.addChild(FILE_TAG);
				fileElement.setAttribute(ABSOLUTE_PATH_KEY, file.getPath());
			}
			
			// fill file xml element
			fileElement.setAttribute(NAME_KEY, file.getName());
			fileElement.setAttribute(MD5_KEY, file.getMd5());
			fileElement.setAttribute(SIZE_KEY, file.getSize());
			fileElement.setAttribute(DATE_KEY, file.getLastModified());
			if(file.isExcluded()){
				fileElement.setAttribute(EXCLUDE_KEY, true);
			}
			
			Log.log(">>>> update: " + file.getPath());
		}

		// delete files
		int deleteFilesCount = (deleteFiles == null) ? 0 : deleteFiles.length;
		for(int i=0; i<deleteFilesCount; i++){
			PackageFile file = deleteFiles[i];

			Log.log(">>>> delete: " + file.getPath());

			// Deletions run after updates, so a path in both arrays ends up removed; paths without
			// an entry are ignored.
			ConfigNode fileElement = (ConfigNode)mapFileList.get(file.getPath());
			if(fileElement != null){
				currFileListElement.removeChild(fileElement);
			}
		}
		
		File localInstallationFile = getLocalInstallationFile();
		// Writing next_ copies first leaves the originals intact if either write fails.
		File nextInstallationFile = new File(localInstallationFile.getParentFile(), "next_" + PRODUCT_INSTALLATION_FILE);
		
		File nextUpdateFile = new File(currUpdateFile.getParentFile(), "next_" + UPDATE_INFO_FILE);

		// renew documents
		boolean nextInstOK = InstallerEnvironment.getInstance().writeContent(xmlInstallationDoc, nextInstallationFile, true);
		boolean nextUpdateOK = InstallerEnvironment.getInstance().writeContent(xmlUpdateDoc, nextUpdateFile, true);

		Log.log("Renew \n\t" + nextInstallationFile + ": " + nextInstOK + ", " + nextInstallationFile.exists() +
				"\n\t" + nextUpdateFile + ": " + nextUpdateOK + ", " + nextUpdateFile.exists() +
				"\n\tUpdates: " + (updateFiles == null ? 0 : updateFiles.length) + ", Deletes: " + (deleteFiles == null ? 0 : deleteFiles.length));

		// Both temp files must exist before any original is touched; otherwise only an error is
		// logged and the originals stay as they were.
		if (nextInstallationFile.exists()  &&  nextUpdateFile.exists()) {
			InstallerEnvironment.getInstance().getProject().getDataStore().add(nextInstallationFile);
			InstallerEnvironment.getInstance().getProject().getDataStore().add(nextUpdateFile);

			// delete current installation file and rename next file
			boolean okay = InstallerEnvironment.getInstance().delete(localInstallationFile);
			// A failed delete of the current manifest only logs, leaving the next_ copy beside it.
			if (okay) {
				FileCopier.moveFile(nextInstallationFile, localInstallationFile);
			}
			else {
				Log.error("Failed to delete old " + PRODUCT_INSTALLATION_FILE + " xml: " + localInstallationFile);
			}

			// delete current update file and rename next file
			okay = !currUpdateFile.exists() || InstallerEnvironment.getInstance().delete(currUpdateFile);
			if (okay) {
				FileCopier.moveFile(nextUpdateFile, currUpdateFile);
			}
			else {
				Log.error("Failed to delete old " + UPDATE_INFO_FILE + " xml: " + currUpdateFile);
			}
		}
		else {
			Log.error("Failed to write temp xml: \n\t" + nextInstallationFile + "\nor" + "\n\t" + nextUpdateFile);
		}
	}



	/**
	 * Creates the productinfo and updateInfo elements when absent and overwrites their attributes;
	 * releaseType and releaseName are written only when non-null, so earlier values survive a null
	 * argument.
	 */
	private static void fillProductElements(ConfigNode installationElement, String product, String build, String version,
										String releaseType, String releaseName, String updateVersion,
										String updateFileVersion)
	{
		ConfigNode productElement = installationElement.getChild(PRODUCT_INFO_TAG, 0);
		if(productElement == null){ // product element does not exist
			productElement = installationElement.addChild(PRODUCT_INFO_TAG);
		}

		productElement.setAttribute(PRODUCT_TAG, product);
		productElement.setAttribute(BUILD_TAG, build);
		productElement.setAttribute(VERSION_TAG, version);
		if (releaseType != null) {
			productElement.setAttribute(RELEASE_TYPE_TAG, releaseType);
		}
		if (releaseName != null) {
			productElement.setAttribute(RELEASE_NAME_TAG, releaseName);
		}

		// update information element
		ConfigNode updateElement = installationElement.getChild(UPDATE_INFO_TAG, 0);
		if(updateElement == null){ // update element does not exist
			updateElement = installationElement.addChild(UPDATE_INFO_TAG);
		}

		updateElement.setAttribute(UPDATE_VERSION_KEY, updateVersion);
		updateElement.setAttribute(UPDATE_FILE_VERSION_TAG, updateFileVersion);
	}




	/**
	 * Returns the installer jar location as text, a joined server URL or a file URL under a custom
	 * source, or null if building it throws.
	 */
	public static final String getInstallerJarUrl(UpdateServer server)
	{
		String url = null;

		try {
			if (!server.isCustomSource()) {
				url = UpdateClient.joinUrl(server.getAddress(), "/lib/platforminstaller.jar");
			}
			else {
				File file = new File(new File(server.getUrl().getFile(), "lib"), "platforminstaller.jar");
				url = file.toURL().toString();
			}
		}
		catch (Exception e) {
			Log.log(e);
		}

		return url;
	}




	/**
	 * Creates configuration document object model
	 */
	private static ConfigDocument parseXmlFile(File file)
	{
		// Returns null for a null or missing file, when load returns null, or when loading throws;
		// callers treat all three as no document.
		if ( file == null || !file.exists() ) {
			return null;
		}

		try {
			ConfigDocument xmlDocument = new ConfigDocument();
			if(xmlDocument.load(file, true) == null ){
				return null;
			}
			else {
				return xmlDocument;
			}
		}
		catch (Exception oop) {
			Log.log(oop);
		}

		return null;
	}
	
	
}
