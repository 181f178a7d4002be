/*
 * Copies one product's files from the installation directory into its install path, then removes
 * files from the previous install that were not written again. The constructor reads the copy
 * mappings and sizes progress by counting the files under each source. refresh copies through a
 * ProductProgressListener, which collects the canonical paths written, then deletes the leftovers
 * and marks the product updated.
 */
package app.update;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class ProductCopyTask extends ObservableState {

	private final Product2 product;
	private final FileMapping[] files;
	/**
	 * Optional view whose progress bar the listener also bumps per file; it is null when the
	 * one-argument constructor is used.
	 */
	ProgressPanel progressView;
	
    public ProductCopyTask(ProductInfo5 prod) {
		this(prod, null);
	}

    public ProductCopyTask(ProductInfo5 prod, ProgressPanel view) {
		this.product = prod;
		this.progressView = view;
		// Create copy targets
		FileMapping[] fmappings = UpdateCopyConfigReader.readCopyModels(
				InstallerEnvironment.getInstance().getInstallationDirectory(), prod);
		this.files = fmappings;
		int len = (fmappings == null) ? 0 : fmappings.length;

		// With no mappings, label and count stay unset and refresh only marks the product updated.
		if (len > 0) {
			int size = 0;
			File instDir = InstallerEnvironment.getInstance().getInstallationDirectory();

			for (int i = 0; i < len; i++) {
				File source = new File(instDir, fmappings[i].getSourcePath());
				size += FileCopier.countFiles(source);
			}

			setLabel("Updating " + prod.getFullName());
			setCount(size);
			setLimit(0);
			setPosition(0);			
		}
	}

	@Override
    protected void refresh() {
		FileMapping[] fmappings = files;
		int len = (fmappings==null) ? 0 : fmappings.length;
		if(len>0) {
			InstallTarget productFiles = product.getInstallerHandler();
			// Copy files to the known files location
			File instDir = InstallerEnvironment.getInstance().getInstallationDirectory();
			String targetPath = productFiles.getInstallPath();
			Collection copiedTo = new ArrayList();

			InstalledFile[] oldInstalledFiles = product.getInstallerHandler().getInstalledFiles();
			ProductProgressListener listener = new ProductProgressListener(
					this, copiedTo, productFiles);
			
			for(int r=0; r<len; r++) {
				FileMapping fm = fmappings[r];
				File source = new File(instDir, fm.getSourcePath());
				File target = new File(targetPath, fm.getTargetPath());
				
				setDescription("\"" + source.getAbsolutePath() + "\" to " + "\"" + target.getAbsoluteFile() + "\"");
				FileCopier.copy(source, target, listener);
			}

			// Remove previously installed files that were not copied again
			File[] staleFiles = null;
			Collection col = new ArrayList();
			int len2 = (oldInstalledFiles==null) ? 0 : oldInstalledFiles.length;
			for(int i=0; i<len2; i++) {
				File f = new File(targetPath, oldInstalledFiles[i].getTargetPath());
				// The flag is set only for an existing file whose canonical path was written in
				// this run; every other old entry, including ones already missing, is collected
				// for deletion. Example: old a.txt and b.txt with only a.txt copied, so b.txt is
				// deleted.
				boolean delete = false;
				if(f.exists()) {
					try{
						String path = f.getCanonicalPath();
						delete = copiedTo.contains(path);
					} catch(Exception e) {
						Log.warn(e);
					}
				}
				if(!delete) col.add(f);

				advance(1);
			}
			
			int ccount = col.size();
			if(ccount>0) {
				staleFiles = new File[col.size()];
				col.toArray(staleFiles);
				// Leftovers are removed in FileCopier.DELETE_ORDER.
				if(ccount>1) Arrays.sort(staleFiles, FileCopier.DELETE_ORDER);
				for(int i=0; i<ccount; i++) {
					File f = staleFiles[i];
					f.delete();
				}
			}
		}

		product.getInstallerHandler().setUpdated(true);
		setDescription("Done");
	}
	
    @Override
    protected boolean isCancelable() {
        return false;
    }

    @Override
    protected boolean cancel() {
        return false;
    }

    @Override
    protected boolean isCanceled() {
        return false;
    }
}
