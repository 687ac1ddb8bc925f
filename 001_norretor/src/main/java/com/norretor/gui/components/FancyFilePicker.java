/*
 * A file chooser that can limit choices to one named group of extensions and, in save mode, asks
 * before approving a file that already exists; declining keeps the chooser open.
 */
package com.norretor.gui.components;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FancyFilePicker extends JFileChooser {
	public FancyFilePicker(String groupName, String[] fileTypes) {
		// string array for fileNameExtensionFilter must contain valid file extensions (beginning without period) 
		if (fileTypes != null) {
			FileNameExtensionFilter filter = new FileNameExtensionFilter(groupName, fileTypes);
			this.setFileFilter(filter);
		}
	}

	@Override
	public void approveSelection(){
	    if(this.getDialogType() == JFileChooser.SAVE_DIALOG) {
	    	File file = this.getSelectedFile();
	        if(file.exists()){
	            int answer = JOptionPane.showConfirmDialog(this, 
	           file + " exists. Overwrite?", "Overwrite?", 
	                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
	            // Returning without calling the superclass leaves the dialog open, so the user can
	            // pick another name.
	            if(answer != JOptionPane.OK_OPTION)
	                return;
	        }
	    }
	    super.approveSelection();
	}
}
