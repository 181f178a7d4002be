/*
 * Work run after an archive is extracted, given the extraction's progress state.
 */
package app.update;

public interface PostExtractAction
{
	public void execute(ObservableState task);
}
