/*
 * Pairs a loaded edition Properties object with the file it came from, so callers can write
 * changes back to that same file.
 */
package app.update;

import java.io.File;
import java.util.Properties;

public class EditionFile {
    
    
    public final Properties     properties;
    public final File           file;
    
    
    public EditionFile( final Properties  properties
                     ,  final File        file
                      ) {
        this.properties = properties;
        this.file       = file;
    }
    
}
