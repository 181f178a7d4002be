/*
 * Routes each replacement message to ReplaceJavaApplicationStubMain.log, which prints it to
 * standard output.
 */
package platform.installer.deploy;

import app.update.StubCallback;

final class StubLogger implements StubCallback
{

	public void log( String s )
	{
		ReplaceJavaApplicationStubMain.log( s );
	}

}
