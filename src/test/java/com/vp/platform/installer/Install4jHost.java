package com.vp.platform.installer;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.actions.AbstractUninstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.UserCanceledException;
import com.install4j.api.context.WizardContext;
import com.install4j.api.events.EventType;
import com.install4j.api.events.InstallerEventListener;
import com.install4j.api.events.InstallerFileEvent;
import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.api.screens.Screen;
import com.install4j.runtime.beans.screens.InstallationScreen;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Plays the install4j runtime for the hosted screens and actions, and no more. Run in the install
 * directory (the installer file is installer/setup beside install_config.xml):
 * java -cp platforminstaller.jar:test-classes com.vp.platform.installer.Install4jHost [-unattended] class|files...
 * Screens are constructed in the order given (the hidden init screen first), handed the context and
 * walked, skipping hidden ones and following gotoScreen. The install actions and "files" (copy of
 * installer/payload into the install directory, firing AFTER_INSTALL_FILE) given after
 * InstallationScreen run there; uninstall actions run last, form components on the last screen.
 * The user: -Dtype=a|b types into the shown text fields in turn, -Dtick=label ticks that box,
 * -Ddirs=a|b chooses those installation directories on the directory screen's shows in turn,
 * buttons are read out, and every message dialog is printed and closed.
 */
public class Install4jHost implements InstallerContext, UninstallerContext, WizardContext {
    final File dir = new File(".").getAbsoluteFile().getParentFile();
    File target = dir;
    final boolean unattended;
    final Map vars = new HashMap();
    final List listeners = new ArrayList();
    final List screens = new ArrayList();
    final List installActions = new ArrayList();
    volatile Screen jump;
    volatile boolean nextEnabled;

    Install4jHost(boolean unattended) {
        this.unattended = unattended;
    }

    public void addInstallerEventListener(InstallerEventListener l) { listeners.add(l); }
    public File getInstallationDirectory() { return target; }
    public boolean getBooleanVariable(String name) { return Boolean.TRUE.equals(vars.get(name)); }
    public Object getVariable(String name) { return vars.get(name); }
    public void setVariable(String name, Object value) { vars.put(name, value); System.out.println("variable " + name + " = " + value); }
    public boolean isUnattended() { return unattended; }
    public WizardContext getWizardContext() { return this; }
    public void gotoScreen(Screen screen) { if (screen != null) jump = screen; }
    public File getInstallerFile() { return new File(dir, "installer/setup"); }
    public void registerUninstallFile(File file) { System.out.println("uninstall file " + file); }
    public void setNextButtonEnabled(boolean b) { nextEnabled = b; }
    public void setBackButtonEnabled(boolean b) {}
    public void setCancelButtonEnabled(boolean b) {}

    public Screen getFirstScreen(Class type) {
        for (Object s : screens) if (type != null && type.isInstance(s)) return (Screen) s;
        return null;
    }

    public boolean installFile(File src, File dest) throws UserCanceledException {
        try {
            dest.getParentFile().mkdirs();
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
        } catch (Exception e) {
            return false;
        }
        for (Object l : listeners) ((InstallerEventListener) l).installerEvent(new InstallerFileEvent(EventType.AFTER_INSTALL_FILE, dest));
        return true;
    }

    void copy(File from, File to) throws Exception {
        File[] files = from.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) copy(files[i], new File(to, files[i].getName()));
            else installFile(files[i], new File(to, files[i].getName()));
        }
    }

    void runInstallActions() throws Exception {
        for (Object a : installActions) {
            if ("files".equals(a)) copy(new File(dir, "installer/payload"), dir);
            else System.out.println(a.getClass().getSimpleName() + ": " + ((AbstractInstallAction) a).install(this));
        }
    }

    /** The user: types the given texts into the shown screen, ticks a box and reads the buttons out. */
    static void fill(Component c, List texts) {
        if (c instanceof JTextComponent && ((JTextComponent) c).isEditable() && !texts.isEmpty()) ((JTextComponent) c).setText((String) texts.remove(0));
        if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals(System.getProperty("tick")) && !((AbstractButton) c).isSelected()) ((AbstractButton) c).doClick();
        if (c instanceof AbstractButton) System.out.println("button " + ((AbstractButton) c).getText() + (((AbstractButton) c).isSelected() ? " (selected)" : ""));
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) fill(k, texts);
    }

    /** The user: reads every message dialog out and presses OK. */
    static void answerDialogs() {
        new javax.swing.Timer(300, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane pane = (JOptionPane) find(w, JOptionPane.class);
                    System.out.println("dialog: " + ((JDialog) w).getTitle() + ": " + (pane == null ? "" : pane.getMessage()));
                    w.dispose();
                }
            }
        }).start();
    }

    static Component find(Component c, Class type) {
        if (type.isInstance(c)) return c;
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) { Component r = find(k, type); if (r != null) return r; }
        return null;
    }

    public static void main(String[] args) throws Exception {
        Install4jHost host = new Install4jHost(args[0].equals("-unattended"));
        List forms = new ArrayList();
        List uninstallActions = new ArrayList();
        boolean atInstallation = false;
        for (String name : args) {
            if (name.startsWith("-")) continue;
            Object o = name.equals("files") ? name : Class.forName(name).newInstance();
            if (o instanceof AbstractInstallerScreen) host.screens.add(o);
            if (o instanceof AbstractFormComponent) forms.add(o);
            if (o instanceof AbstractUninstallAction) uninstallActions.add(o);
            if (atInstallation && (o instanceof AbstractInstallAction || o == name)) host.installActions.add(o);
            atInstallation |= o instanceof InstallationScreen;
        }
        for (Object s : host.screens) ((AbstractInstallerScreen) s).setInstallerContext(host);
        answerDialogs();
        // without -Dtype nothing is typed
        List texts = new ArrayList(System.getProperty("type") == null ? new ArrayList() : java.util.Arrays.asList(System.getProperty("type").split("\\|")));
        List dirs = new ArrayList(System.getProperty("dirs") == null ? new ArrayList() : java.util.Arrays.asList(System.getProperty("dirs").split("\\|")));
        int i = 0;
        for (int shown = 0; !host.unattended && i < host.screens.size() && shown < 15; shown++) {
            AbstractInstallerScreen s = (AbstractInstallerScreen) host.screens.get(i);
            if (s.isHidden() || s.isHiddenForNext()) {
                i = host.jump != null ? host.screens.indexOf(host.jump) : i + 1;
                host.jump = null;
                continue;
            }
            if (s instanceof com.install4j.runtime.beans.screens.InstallationDirectoryScreen && !dirs.isEmpty()) host.target = new File((String) dirs.remove(0));
            JComponent view = s.createComponent();
            host.nextEnabled = true;
            s.activated();
            System.out.println("shown " + s.getClass().getSimpleName() + ": " + s.getTitle());
            if (!s.isNextVisible() || !s.isCancelVisible()) System.out.println("hidden:" + (s.isNextVisible() ? "" : " Next") + (s.isCancelVisible() ? "" : " Cancel"));
            // the installation screen runs its actions and goes on; a page at work disables Next
            // and jumps on when done
            if (s instanceof InstallationScreen) host.runInstallActions();
            else for (int t = 0; host.jump == null && (!host.nextEnabled || t < 3) && t < 200; t++) Thread.sleep(100);
            if (host.jump == null) {
                fill(view, texts);
                if (!s.next()) break;
            }
            s.deactivated();
            i = host.jump != null ? host.screens.indexOf(host.jump) : i + 1;
            host.jump = null;
        }
        try {
            if (host.unattended) host.runInstallActions();
        } catch (UserCanceledException e) {
            System.out.println("canceled");
        }
        for (Object f : forms) {
            AbstractFormComponent form = (AbstractFormComponent) f;
            form.formWillActivate();
            JComponent view = form.createCenterComponent();
            fill(view, texts);
            form.formActivated();
            System.out.println("form completed: " + form.checkCompleted());
        }
        for (Object a : uninstallActions) System.out.println(a.getClass().getSimpleName() + ": " + ((AbstractUninstallAction) a).uninstall(host));
        System.exit(0);
    }
}
