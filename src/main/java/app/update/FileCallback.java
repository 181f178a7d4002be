/*
 * Single-method callback that receives a File and decides what to do with it.
 */
package app.update;

import java.io.File;

public interface FileCallback {

	public void accept(File file);
}
