/*
 * Command-line tool that writes update XML describing the files under a build directory. main
 * reads its options through ArgumentParser, walks baseDir with collectFiles to split relative file
 * paths into included and excluded lists by prefix matching, and hands both lists to execute.
 * execute turns them into a single FilesInfo through buildFilesInfo and writes two XML files, the
 * requested path and vpupdateinfo.xml beside it, stamped with the same timestamp. Errors are
 * printed rather than rethrown.
 */
package platform.installer.deploy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import app.update.FileInstallerService;
import app.update.InstallerEnvironment;
import app.update.Log;
import app.update.UpdateXml;

import platform.installer.task.FilesInfo;

public class GenerateVPUpdateXML
{
  private final String product;
  private final String buildNumber;
  private final String buildVersion;
  private final String updateXmlPath;
  private final String baseDir;
  private final String[] baseFiles;
  private final String[] extraFiles;
  private final String relativeDir;
  private final String featureName;
  
	public static void main(String[] args)
	{
		Log.enable(true);

		try
		{
		    ArgumentParser argParser = new ArgumentParser(args);
		    
		    String product = argParser.getOption("product");
		    String buildNumber = argParser.getOption("buildNumber");
		    String buildVersion = argParser.getOption("buildVersion");
		    String updateXmlPath = argParser.getOption("productUpdateXmlPath");
		    String relativeDir = argParser.getOption("relativeDir");
		    String featureName = argParser.getOption("featureName");
		    
			String baseDir = argParser.getOption("baseDir");
			String exclude = argParser.getOption("exclude");
			
			// The exclude option is required: without it, split throws here and the catch below
			// prints the trace. Prefixes are separated by the platform path separator, such as ';'
			// on Windows.
			String[] excludes = exclude.split(File.pathSeparator);
			
			Collection includeFiles = new ArrayList();
			Collection excludeFiles = new ArrayList();
      
			// Length to strip from each canonical child path: for a base of "/build/out" it is 10
			// + 1 = 11, turning "/build/out/lib/a.jar" into "lib/a.jar".
			int iBaseDirPathLength = (new File( baseDir )).getCanonicalPath().length() + File.separator.length();
      
			collectFiles( iBaseDirPathLength, new File( baseDir ), excludes, includeFiles, excludeFiles, false );
      
			String[] baseFiles = (String[]) includeFiles.toArray( new String[includeFiles.size()] );
			String[] extraFiles = (String[]) excludeFiles.toArray( new String[excludeFiles.size()] );
			
			GenerateVPUpdateXML app = new GenerateVPUpdateXML( product, buildNumber, buildVersion, updateXmlPath, baseDir, baseFiles, extraFiles, relativeDir, featureName );
			app.execute();
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
	}
	
	private static void collectFiles( int iBaseDirPathLength, File dir, String[] excludes, Collection includeFiles, Collection excludeFiles, boolean bExcluded )
	throws IOException
	{
		File[] children = dir.listFiles();
		if (children != null)
		{
			for (int i = 0; i < children.length; i++)
			{
				File child = children[ i ];

				// Backslashes become '/', so exclude prefixes must use forward slashes on every
				// platform.
				String sRelativeFile = child.getCanonicalPath().substring( iBaseDirPathLength ).replace( '\\', '/' );

				// Once a directory is excluded, everything below it inherits the exclusion without
				// testing prefixes again.
				boolean bSubdirExcluded = bExcluded;
				if ( ! bSubdirExcluded )
				{
					for (int k = 0; k < excludes.length; k++)
					{
						String sExclude = excludes[ k ];

						// This is a plain string prefix test: "lib" excludes "lib/a.jar" but also
						// "library/b.jar".
						if (sRelativeFile.startsWith( sExclude ))
						{
							bSubdirExcluded = true;

							break;
						}
					} 
				}

				// Directories themselves are never recorded, only non-directory entries, so empty
				// directories leave no entry.
				if (child.isDirectory())
				{
					collectFiles( iBaseDirPathLength, child, excludes, includeFiles, excludeFiles, bSubdirExcluded );
				}
				else if (bSubdirExcluded)
				{
					excludeFiles.add( sRelativeFile );
				}
				else
				{
					includeFiles.add( sRelativeFile );
				}
			}
		}
	}

  public GenerateVPUpdateXML( String product, String buildNumber, String buildVersion, String updateXmlPath, String baseDir, String[] baseFiles, String[] extraFiles, String relativeDir, String featureName )
  {
    this.product = product;
    this.buildNumber = buildNumber;
    this.buildVersion = buildVersion;
    this.updateXmlPath = updateXmlPath;
    this.baseDir = baseDir;
    this.baseFiles = baseFiles;
    this.extraFiles = extraFiles;
    this.relativeDir = relativeDir;
    this.featureName = featureName;
  }
  
  private void log(String s)
  {
    System.out.println(s);
  }
  
  public void execute() throws Exception
  {
    try
    {
      log( "Generate Product Update Xml --------[Start]" );
      InstallerEnvironment.getInstance().setInstallerService( new FileInstallerService( null ) );
      FilesInfo[] filesInfo = buildFilesInfo();
      
      int iFilesLength = filesInfo == null ? 0 : filesInfo.length;
      if ( iFilesLength <= 0)
      {
        log( "Generate Product Update Xml --------[Failed] (Don't have any FileSet!)" );
      }
      else
      {
        boolean bReturnCode = true;
        try
        {
          // One timestamp string is shared so both written files carry the same value.
          String sTimestamp = String.valueOf( System.currentTimeMillis() );
          File updateFile = new File( updateXmlPath );

          UpdateXml.writeProductInstallation( updateFile, filesInfo, relativeDir, product, buildNumber, buildVersion, featureName, "20150119", sTimestamp, false );
          // The second file goes into the same directory as updateXmlPath under a fixed name and
          // differs from the first only in the last flag.
          UpdateXml.writeProductInstallation( new File( updateFile.getParentFile(), "vpupdateinfo.xml" ), filesInfo, relativeDir, product, buildNumber, buildVersion, featureName, "20150119", sTimestamp, true );
        }
      	catch (Exception e)
      	{
          // A throw from the first write skips the second, and either failure ends in the Failed
          // message instead of End.
          bReturnCode = false;
      	  Log.error( e );
          log( e.toString() );
          StackTraceElement[] elements = e.getStackTrace();
          int iElementsLength = elements == null ? 0 : elements.length;
          for ( int i=0; i<iElementsLength; i++ )
          {
            StackTraceElement element = elements[ i ];
            log( "\t" + element.toString() );
          }
        }
        if ( bReturnCode )
        {
          log( "Generate Product Update Xml --------[End]" );
        }
        else
        {
          log( "Generate Product Update Xml --------[Failed]" );
        }
      }
    }
    catch(Exception e)
    {
      log( "generate xml failed: " + e.toString() );
      System.out.println("[GenerateProductXmlTask] failed");
      e.printStackTrace();
    }
  }
  
  /**
   * Builds the single FilesInfo for baseDir. Without excluded files it lists only baseFiles.
   * Otherwise it records the canonical paths of the excluded files and of the bin/vp_windows cvs
   * and svn trees, then lists both groups merged and sorted. Example: base {"b.txt"} and extra
   * {"a/x", "resources/setup/y"} give the files a/x, b.txt and resources/setup/y, with only a/x
   * plus the cvs and svn paths in the excluded collection.
   */
  private FilesInfo[] buildFilesInfo()
  {
    Collection coll = new ArrayList();
    File baseDir = new File( this.baseDir );
    Collection excludedFiles = new ArrayList();
    String[] baseFiles = this.baseFiles;
    int iBaseFilesLength = baseFiles == null ? 0 : baseFiles.length;
    String[] extraFiles = this.extraFiles;
    int iExtraFilesLength = extraFiles == null ? 0 : extraFiles.length;
    if ( iExtraFilesLength > 0 )
    {
      for ( int i=0; i<iExtraFilesLength; i++ )
      {
        boolean bRet = true;
        String sExtraFile = extraFiles[ i ];
        // Files under resources/setup/ stay out of the excluded collection while still being
        // listed.
        if ( sExtraFile.startsWith( "resources/setup/" ) )
        {
          bRet = false;
          log( sExtraFile + " is not excluded" );
        }
        if ( bRet )
        {
          try
          {
            // A path that cannot be canonicalized is silently left out of the exclusions.
            excludedFiles.add( (new File( baseDir, sExtraFile )).getCanonicalPath() );
          }
          catch ( Exception e )
          {
          }
        }
      }
      collectDirectoryPaths( new File(baseDir, "bin/vp_windows/cvs"), excludedFiles );
      collectDirectoryPaths( new File(baseDir, "bin/vp_windows/svn"), excludedFiles );
      String[] totalFiles = new String[ iBaseFilesLength + iExtraFilesLength ];
      System.arraycopy( baseFiles, 0, totalFiles, 0, iBaseFilesLength );
      System.arraycopy( extraFiles, 0, totalFiles, iBaseFilesLength, iExtraFilesLength );
      // Sorting orders the merged list by relative path, interleaving base and extra files.
      Arrays.sort( totalFiles );
      baseFiles = totalFiles;
      iBaseFilesLength = baseFiles == null ? 0 : baseFiles.length;
    }
      
    File[] files = new File[iBaseFilesLength];
    for ( int i = 0; i < iBaseFilesLength; ++i )
      files[i] = new File( baseDir, baseFiles[i] );
    coll.add( new FilesInfo( baseDir, files, excludedFiles ) );
    if ( coll.size() > 0 )
    {
      FilesInfo[] filesInfo = new FilesInfo[ coll.size() ];
      coll.toArray( filesInfo );
      return filesInfo;
    }
    
    return null;
  }
    
  /**
   * Adds the canonical path of rootDir even if it does not exist, then of every file and directory
   * below it; listFiles returns null for files and missing paths, which ends the recursion. An
   * exception is logged and stops only the branch where it occurred.
   */
  private void collectDirectoryPaths( File rootDir, Collection paths )
  {
    try
    {
      paths.add( rootDir.getCanonicalPath() );
      File[] files = rootDir.listFiles();
      int iFilesLength = files == null ? 0 : files.length;
      for ( int i=0; i<iFilesLength; i++ )
      {
        collectDirectoryPaths( files[ i ], paths );
      }
    }
  	catch (Exception e)
  	{
  		log( e.toString() );
  	}
  }
  
}
