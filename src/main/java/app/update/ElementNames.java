/*
 * Names the elements of the update state file: an autoUpdate root, with updates/update,
 * deletes/delete and downloadings/downloading as list and item pairs.
 */
package app.update;

class ElementNames
{
    public static final String AUTO_UPDATE = "autoUpdate";
    public static final String UPDATES = "updates";
    public static final String UPDATE = "update";
    public static final String DELETES = "deletes";
    public static final String DELETE = "delete";
    public static final String DOWNLOADINGS = "downloadings";
    public static final String DOWNLOADING = "downloading";

    private ElementNames() {}
}
