/*
 * Swing file-chooser filter that shows folders and files whose last extension equals a set one.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter {
	
	protected String description, extension;
	public ExtensionFileFilter(String description,String extension) {
		this.description = description;
		this.extension = extension;
	}
	/**
	 * Folders always pass so the user can browse; a file matches only if its lower-cased extension
	 * equals extension, so that must be given lower case without a dot.
	 */
	public boolean accept(File file) {
		if(file.isDirectory())
			return true;
		String ext = extractExtension(file);
		if(ext != null) {
			if (ext.equals(extension))
				return true;
			else
				return false;
		}
		return false;
	}
	public String getDescription() {
		return description;
	}
	/**
	 * "Notes.TXT" gives "txt"; a dot at the start or the end, as in ".profile" or "a.", gives
	 * null.
	 */
	public String extractExtension(File file) {
		String ext = null;
		String filename = file.getName();
		int i = filename.lastIndexOf('.');
		if(i > 0 && i < filename.length() -1)
			ext = filename.substring(i+1).toLowerCase();
		return ext;
	}
	public String getExtension() {
		return extension;
	}
	
}
