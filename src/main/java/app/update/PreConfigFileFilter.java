package app.update;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets the pre-configuration file chooser show folders and XML files only.
 */
class PreConfigFileFilter extends FileFilter {

    final PreConfigPanel owner;

    PreConfigFileFilter(PreConfigPanel owner) {
        this.owner = owner;
    }

    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".xml");
    }

    public String getDescription() {
        return "Pre-Configuration File (*.xml)";
    }
}
