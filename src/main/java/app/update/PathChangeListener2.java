/*
 * Callback that receives the PathSelector whose text had characters inserted or removed.
 */
package app.update;

public interface PathChangeListener2 {
	public void onPathChanged(PathSelector panel);
}
