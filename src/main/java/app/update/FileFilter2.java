package app.update;

import java.io.File;

/** A general file filter deciding which files/folders are copied. */
public interface FileFilter2 {

    /** 
     * @param file the relative file/folder in the archive.
     * @param target the absolute file to be saved/extracted.
     * @param packageType the type of the package
     * @return true to copy the file to target; false to skip file.
     */
    public boolean accept(PackageFile file, File target, int packageType);

    public boolean shouldSkip();
    
}
