/*
 * Command-line entry that replaces application launcher stubs in an installation. It lists the
 * directory given by -installationDirParent and, only when that directory holds exactly one entry,
 * hands that entry to StubReplacer with LauncherConfig.allProducts and a StubLogger that prints
 * messages to standard output.
 */
package platform.installer.deploy;

import java.io.File;

import app.update.FileInstallerService;
import app.update.InstallerEnvironment;
import app.update.LauncherConfig;
import app.update.Log;
import app.update.StubReplacer;

public class ReplaceJavaApplicationStubMain
{
	public static void main(String[] args)
	{
		Log.enable(true);
		ArgumentParser argParser = new ArgumentParser(args);
		replaceStubs( argParser.getOption( "installationDirParent" ) );
	}

	private static void replaceStubs( String sInstallationDirParent )
	{
		try {
			log( "replace JavaApplicationStub --------[Start]" );
			InstallerEnvironment.getInstance().setInstallerService( new FileInstallerService( null ) );
			// A missing option makes the File constructor throw, which the catch reports; zero or
			// several entries skip the replacement silently but still log End.
			File[] installRoots = new File( sInstallationDirParent ).listFiles();
			if ( installRoots != null && installRoots.length == 1 )
				StubReplacer.replace( installRoots[0], LauncherConfig.allProducts, new StubLogger() );
			log( "replace JavaApplicationStub --------[End]" );
		}
    	catch ( Exception e )
    	{
    	  log( "replace JavaApplicationStub failed: " + e.toString() );
    	  e.printStackTrace();
    	}
	}
	
	static void log( String s )
	{
	  System.out.println( s );
	}

}
