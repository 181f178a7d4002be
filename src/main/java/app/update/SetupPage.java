package app.update;

import java.awt.Image;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * The base class for setup wizards.
 */

public abstract class SetupPage {

    /**
     * The steps in this page.
     */
    private final List steps;

    /**
     * A map of the step panel individual instances pages.
     */
    private final Hashtable stepPanels;

    /**
     * The product name.
     */
    private final String productName;

    /**
     * The product icon.	
     */
    private final ImageIcon icon;

    /**
     * The header image.
     */
    private final Image image;

    /**
     * The proxy settings.
     */
    private ProxySettings2 proxySettings;

    /**
     * The install dir for the product stored on this page
     */
    private File installDir;

    /**
     * True if the page has been closed.
     */
    private boolean closed;

    /**
     * The step names.
     */
    private String[] cachedStepNames;

    /**
     * A dirty flag for the cached steps names.
     */
    private boolean namesDirty;

    /**
     * The key-value store for this page.
     */
    private SettingsStore settings;

    /**
     * The pending desktop actions.
     */
    private Collection pendingTasks = new ArrayList();

    /**
     * A list of lifecycle listeners.
     */
    private LifecycleListener[] listeners;

    /**
     * Constructor that uses the same resource for the icon and the image.
     *
     * @param name The product name.
     * @param icon The icon resource.
     */
    public SetupPage(String name, String icon) {
        // The icon resource doubles as the header image, so both are loaded from the same path.
        this(name, icon, icon);
    }

    /**
     * Constructor.
     *
     * @param name  The product name.
     * @param icon  The icon resource.
     * @param image The image.
     */
    public SetupPage(String name, String icon, String image) {

        // Initialize the page.
        this.productName = name;
        // The icon and the header image are loaded on their own, so either may be null while the
        // other is set.
        this.icon = IconLoader.getInstance().loadIcon(icon);

        final ImageIcon smallOrLargeImg = IconLoader.getInstance().loadIcon(image);

        // A missing image resource leaves the header image null instead of failing construction.
        this.image = (smallOrLargeImg == null) ? null : smallOrLargeImg.getImage();

        // Steps are kept in a Vector, so single add and remove calls are synchronized, but the
        // sort in addStep is not atomic with the add.
        this.steps = new Vector();
        this.stepPanels = new Hashtable();
        this.proxySettings = ProxySettings2.getDefault();
        this.closed = false;
        // The names start dirty so the first getStepNames call builds the cache even when no step
        // was added.
        this.namesDirty = true;

        // Every page registers a JVM shutdown hook, and nothing here removes it. When the JVM
        // exits, finishSteps runs on every page ever constructed, closed or not.
        Runtime.getRuntime().addShutdownHook(new Thread(createShutdownHook()));
    }

    /**
     * @return Gets the product name.
     */
    public final String getName() {
        return this.productName;
    }

    /**
     * @return Gets the icon.
     */
    public final ImageIcon getIcon() {
        return this.icon;
    }

    /**
     * @return Gets the image.
     */
    public final Image getImage() {
        return this.image;
    }

    // Installation Methods ---------------

    /**
     * Initializes the page.
     */
    protected final void initialize() {
        // Subclasses call this from their own constructor once super has returned. By then the
        // fields of this class are set, but any field a subclass initializes after the call is not
        // yet set.
        this.buildSteps();
    }

    /**
     * Builds the steps.
     */
    protected abstract void buildSteps();

    // Step Methods -----------------------

    /**
     * Adds a step and sorts the steps.
     *
     * @param step The step.
     */
    protected final void addStep(Product2 step, ProductTheme theme) {
        // The step is added and the name cache is marked dirty before sorting. The cached names
        // then come out in sorted step order on the next read.
        this.steps.add(step);
        this.namesDirty = true;

        //Sets product theme
        step.setTheme(theme);

        // Sort the pages based on a product ordering.
        if (this.steps.size() > 1) {
            // Sorting only starts from two steps. Collections.sort is stable, so steps whose codes
            // are both outside the preferred order keep the order they were added in.
            Collections.sort(this.steps, new PageOrderComparator(this));
        }
    }

    /**
     * Registers the step panel.
     *
     * @param step  The step.
     * @param panel The panel.
     */
    protected final void registerStepPanel(Product2 step, LazyWizardStep panel) {
        // Panels are keyed by the Product instance, so the same step object must be passed to
        // getStepPanel later. Registering a step twice replaces its earlier factory.
        this.stepPanels.put(step, panel);
    }

    /**
     * Filters the steps.
     *
     * @param code The code of the one step to keep.
     * @return The remaining steps.
     */
    public final Product2[] filterSteps(String code) {

        // Remove all the steps except the one code.
        final Product2[] s = this.getSteps();
        // The loop walks a snapshot array, so removing steps inside it does not disturb iteration
        // of the live list.
        if (s != null) {
            for (final Product2 step : s) {
                if (!step.getCode().equals(code)) {
                    // The name cache is not marked dirty here, so getStepNames may still return
                    // names of removed steps.
                    this.removeStep(step);
                }
            }
        }

        // If no step matches the code, this returns an empty array, not null.
        return this.getSteps();
    }

    /**
     * Removes a step.
     *
     * @param step The product.
     */
    protected final void removeStep(Product2 step) {
        this.steps.remove(step);
        this.stepPanels.remove(step);
    }

    /**
     * @return An iterator on the steps.
     */
    public final Iterator stepIterator() {
        // The iterator is over the live list. Adding or removing steps while it is in use can
        // throw ConcurrentModificationException.
        return this.steps.iterator();
    }

    /**
     * Gets the steps.
     *
     * @return the steps.
     */
    public final Product2[] getSteps() {
        // A fresh array is built on each call and is never null. With no steps it has length zero.
        final Product2[] array = new Product2[this.steps.size()];
        this.steps.toArray(array);
        return array;
    }

    /**
     * @return The visible steps.
     */
    public final Product2[] getVisibleSteps() {
        final Iterator iterator = this.stepIterator();
        if (iterator != null) {

            // Filter the flagged steps from the collection.
            final Collection col = new ArrayList();
            while (iterator.hasNext()) {

                // Get the next product.
                final Product2 pi = (Product2) iterator.next();

                // Keep only the flagged products.
                if (pi.getInstallerHandler().isSelected()) {
                    col.add(pi);
                }
            }

            // Construct the filtered step array.
            if (col.size() > 0) {
                final Product2[] array = new Product2[col.size()];
                col.toArray(array);
                return array;
            } else {
                // No step is flagged.
                return null;
            }
        }

        return null;
    }

    /**
     * @return All the step names.
     */
    public String[] getStepNames() {
        // The cached array itself is returned, so a caller that edits it changes the cache for
        // every later caller.
        if (this.namesDirty) {

            // Reset the dirty flag on the cached result.
            this.namesDirty = false;

            // Search through the steps for step names.
            final Collection col = new ArrayList();
            final Product2[] pi = this.getSteps();
            // getSteps never returns null, so the null guard only keeps the loop safe.
            final int piSize = (pi == null) ? 0 : pi.length;
            for (int i = 0; i < piSize; i++) {
                collectStepNames(pi[i], col);
            }

            // Construct the step name array.
            final String[] names = new String[col.size()];
            col.toArray(names);

            // Cache the result.
            this.cachedStepNames = names;
        }

        return this.cachedStepNames;
    }

    /**
     * Collects step names.
     *
     * @param pi  The step.
     * @param col The step names collection.
     */
    private void collectStepNames(Product2 pi, Collection col) {

        // Collect the step names for this step.
        final String[] names = pi.getDataDirectories();
        final int namesSize = (names == null) ? 0 : names.length;
        for (int i = 0; i < namesSize; i++) {

            // Add the step name if not already in the collection.
            String name = names[i];
            // contains is a linear scan, so collecting is quadratic in the total number of names.
            // It relies on String equality.
            if (!col.contains(name)) {
                col.add(name);
            }
        }

        // Check for children.
        final InstallTarget it = pi.getInstallerHandler();
        if (it != null) {
            final Iterator iterator = it.getChildren();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    this.collectStepNames((Product2) iterator.next(), col);
                }
            }
        }
    }

    /**
     * @return The subtitle; none by default.
     */
    public String getSubtitle() {
        return null;
    }

    /**
     * Gets the step panel for this step.
     *
     * @param step The product.
     * @return The panel.
     */
    public final WizardStep getStepPanel(Product2 step) {

        // Create the panel for the step's install target.
        final LazyWizardStep factory = (LazyWizardStep) this.stepPanels.get(step);
        // A step with no registered panel factory yields null here. getStepPanels passes that null
        // on as an element.
        if (factory != null) {
            // A new panel is asked from the factory on each call, built for the step's current
            // install target.
            return factory.getStep(step.getInstallerHandler());
        }

        return null;
    }

    /**
     * @return Gets all the step panels.
     */
    public final Iterator getStepPanels() {

        // Iterate through the steps.
        final Collection col = new ArrayList();
        // The result keeps step order and has one entry per step, including null entries.
        for (final Iterator iterator = this.stepIterator(); iterator.hasNext(); ) {

            // Get the step panel.
            col.add(this.getStepPanel((Product2) iterator.next()));
        }

        return col.iterator();
    }

    /**
     * Sets the install dir.
     *
     * @param installDir The install dir.
     */
    public void setInstallDir(File installDir) {
        this.installDir = installDir;
    }

    /**
     * @return The install dir.
     */
    public File getInstallDir() {
        return this.installDir;
    }

    /**
     * @return The proxy settings.
     */
    public ProxySettings2 getProxySettings() {
        return this.proxySettings;
    }

    /**
     * Adds a pending descriptor.
     *
     * @param pt The desktop entry.
     */
    public void addPendingTask(DesktopEntry pt) {
        this.pendingTasks.add(pt);
    }

    /**
     * Closes the page.
     */
    public void close() {

        // Update the closed flag.
        this.closed = true;

        // Initialize the steps.
        this.initSteps();

        // Delete the install directory.
        if (this.installDir != null) {
            // The whole install directory stored on this page is deleted recursively on close,
            // after the steps have been initialized.
            LauncherManager.deleteRecursively(this.installDir);
        }

        // Notify the lifecycle listeners that we've closed.
        final LifecycleListener[] lls = this.listeners;
        final int llsSize = (lls == null) ? 0 : lls.length;
        for (int i = 0; i < llsSize; i++) {
            // Listeners are notified from a snapshot of the array, so a listener that adds or
            // removes listeners during the callback does not change this round.
            lls[i].onClose();
        }

        // Record the installed files.
        try {
            // A failure to record created files is only logged, so close always completes.
            CreatedFilesLog.recordCreatedFiles(this.dataStore);
        } catch (Exception e) {
            Log.log(e);
        }
    }

    /**
     * Pauses the page.
     */
    public final void pause() {
        final LifecycleListener[] lls = this.listeners;
        final int llsSize = (lls == null) ? 0 : lls.length;
        for (int i = 0; i < llsSize; i++) {
            lls[i].onPause();
        }
    }

    /**
     * Resumes the page.
     */
    public final void resume() {
        final LifecycleListener[] lls = this.listeners;
        final int llsSize = (lls == null) ? 0 : lls.length;
        for (int i = 0; i < llsSize; i++) {
            lls[i].onResume();
        }
    }

    /**
     * @return True when a long step should run on a thread of its own: the page is being closed
     * from the wizard's event thread, which must stay free to repaint the window.
     */
    public boolean isAsynchronous() {
        return SwingUtilities.isEventDispatchThread();
    }

    /**
     * @return True if the page has been closed; false otherwise.
     */
    public boolean isClosed() {
        return this.closed;
    }

    /**
     * Initializes the steps.
     */
    protected void initSteps() {

        // Process the desktop actions.
        if (this.pendingTasks.size() > 0) {

            // Update the shortcuts.
            final DesktopEntry[] tasks = new DesktopEntry[this.pendingTasks.size()];
            this.pendingTasks.toArray(tasks);
            ShortcutManager.updateShortcuts(tasks);

            // Clear the pending tasks.
            this.pendingTasks.clear();
        }

        // Initialize the launcher manager.
        LauncherManager.initLauncher();

        // Process all the step.
        final Iterator iterator = this.stepIterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                this.initStep((Product2) iterator.next());
            }
        }
    }

    /**
     * Rolls back uncommitted changes.
     */
    protected void finishSteps() {

        // Process all the steps.
        final Iterator iterator = this.stepIterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                final Product2 step = (Product2) iterator.next();
                // A page that was not closed leaves the products installed before it as they were.
                if (this.closed || !step.getInstallerHandler().isInstalled()) {
                    this.finishStep(step);
                }
            }
        }
    }

    /**
     * Initializes the step.
     *
     * @param step The product.
     */
    protected abstract void initStep(Product2 step);

    /**
     * Finishes the step.
     *
     * @param step The product.
     */
    protected abstract void finishStep(Product2 step);

    /**
     * Sets the settings.
     *
     * @param settings The settings.
     */
    public void setSettings(SettingsStore settings) {
        this.settings = settings;
    }

    /**
     * @return The key-value store.
     */
    public SettingsStore getSettings() {
        return this.settings;
    }

    /**
     * The lifecycle listeners registered flag.
     */
    private boolean listenersRegistered = false;

    /**
     * Adds a lifecycle listener and marks the listeners as registered.
     *
     * @param listener The lifecycle listener.
     */
    public void registerListener(LifecycleListener listener) {
        // This sets the flag even when the listener is null or already present and so is not
        // added.
        this.addListener(listener);

        // Set the lifecycle listeners registered flag.
        this.listenersRegistered = true;
    }

    /**
     * @return True if the page has lifecycle listeners registered; false
     * otherwise.
     */
    public boolean hasListeners() {
        // This flag reports that registerListener was called at some time. It is not cleared by
        // removeListener, and addListener does not set it.
        return this.listenersRegistered;
    }

    /**
     * Adds a lifecycle listener.
     *
     * @param listener The lifecycle listener.
     */
    public void addListener(LifecycleListener listener) {
        if (listener != null) {

            LifecycleListener[] list = this.listeners;
            if (list == null) {
                list = new LifecycleListener[1];
                list[0] = listener;
            } else {
                final int i = this.indexOfListener(listener, list);
                if (i == -1) {
                    final int size = list.length;
                    final LifecycleListener[] result = new LifecycleListener[size + 1];
                    System.arraycopy(list, 0, result, 0, size);
                    result[size] = listener;
                    list = result;
                }
            }

            // Update the list.
            this.listeners = list;
        }
    }

    /**
     * Removes a lifecycle listener.
     *
     * @param listener The lifecycle listener.
     */
    public void removeListener(LifecycleListener listener) {
        if (listener != null) {

            LifecycleListener[] list = this.listeners;
            // When list is null, indexOfListener returns -1 and the field stays null.
            final int i = this.indexOfListener(listener, list);
            if (i != -1) {

                final int size = list.length;
                if (size == 1) {
                    // Removing the last listener resets the field to null rather than to an empty
                    // array.
                    list = null;
                } else {
                    final LifecycleListener[] result = new LifecycleListener[size - 1];
                    // The two copies skip index i. For example, removing index 1 of [a, b, c]
                    // copies a, then c, giving [a, c].
                    System.arraycopy(list, 0, result, 0, i);
                    System.arraycopy(list, i + 1, result, i, size - i - 1);
                    list = result;
                }
            }

            // Update the list.
            this.listeners = list;
        }
    }

    /**
     * Finds the index of the lifecycle listener.
     *
     * @param toFind The lifecycle listener to locate.
     * @param list   The list of lifecycle listeners.
     * @return -1 if not found; the index otherwise.
     */
    private int indexOfListener(LifecycleListener toFind, LifecycleListener[] list) {

        final int size = (list == null) ? 0 : list.length;
        for (int i = 0; i < size; i++) {
            // Matching uses equals, not identity, so two equal listeners count as one.
            if (list[i].equals(toFind)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * @return The shutdown hook thread.
     */
    protected ShutdownHook createShutdownHook() {
        return new ShutdownHook(this);
    }

    /**
     * The created file recorder.
     */
    private FileRecorder dataStore = new FileRecorder();

    /**
     * @return The created file recorder.
     */
    public FileRecorder getDataStore() {
        return this.dataStore;
    }

    /**
     * @return The flagged items on the page.
     */
    public final ProductEntry2[] getFlaggedItems() {

        // Search through the page for flagged items.
        final Collection collection = new ArrayList();
        Product2[] steps = this.getSteps();
        // getSteps never returns null, so this guard is only defensive.
        if (steps != null) {
            for (Product2 step : steps) {
                this.collectFlagged(step, collection);
            }
        }

        // Convert the collection to an array.
        final ProductEntry2[] pe = new ProductEntry2[collection.size()];
        collection.toArray(pe);

        return pe;
    }

    /**
     * Collects the flagged items.
     *
     * @param step       The step.
     * @param collection The collection.
     */
    private void collectFlagged(Product2 step, Collection collection) {

        // Collect item's installed version.
        InstallTarget target = step.getInstallerHandler();
        // A step without an install target is skipped along with all its children.
        if (target != null) {

            // Check the installed version with the new version.
            if (step instanceof ProductInfo5) {

                // Only modified targets are checked.
                if (target.isSelected()) {

                    // Check the version.
                    final String path = target.getInstallPath();
                    if (path != null) {
                        ProductInfo5 pi = (ProductInfo5) step;
                        final VersionResult result = pi.getIde().readVersion(new File(path));

                        // If the installed version is not supported, add it to the list.
                        if (!result.supported) {
                            final ProductEntry2 pe = new ProductEntry2(pi, result);
                            collection.add(pe);
                        }
                    }
                }
            }

            // Process the children.
            final Iterator iterator = target.getChildren();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    collectFlagged((Product2) iterator.next(), collection);
                }
            }
        }
    }

}
