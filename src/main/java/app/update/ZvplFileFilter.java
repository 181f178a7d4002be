/*
 * Accepts any file whose name ends in zvpl, whether or not a dot comes before it.
 */
package app.update;

import java.io.File;
import java.io.FilenameFilter;

class ZvplFileFilter implements FilenameFilter {
  final TeamworkServerConfig owner;
  
    ZvplFileFilter(TeamworkServerConfig owner) {
      this.owner = owner;
  }
    
    public boolean accept(File dir, String name) {
      return name.endsWith("zvpl");
    }
  }
