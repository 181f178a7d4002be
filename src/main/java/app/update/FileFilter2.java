package app.update;

import java.io.File;

/** A general file filter deciding which files/folders are copied. */
public interface FileFilter2 {

    /** 
     * @param file the relative file/folder in the archive.
     * @param target the absolute file to be saved/extracted.
     * @param action what the update does with the file (UpdateXml.ACTION_ADD, ACTION_MODIFY...)
     * @return true to copy the file to target; false to skip file.
     */
    public boolean accept(PackageFile file, File target, int action);

    /**
     * Whether the filter should be bypassed as a whole; the accept-all filter returns false.
     */
    public boolean shouldSkip();
    
}
