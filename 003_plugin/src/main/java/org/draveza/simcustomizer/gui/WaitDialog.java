package org.draveza.simcustomizer.gui;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Modal dialog shown while the plugins load. setVisible(true) returns only once the dialog is
 * hidden again, and the user cannot close it meanwhile.
 */
public class WaitDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public WaitDialog(JFrame owner) {
		super(owner, "Please wait", true);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		JLabel label = new JLabel("Loading plugins...");
		label.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));
		add(label);
		pack();
		setLocationRelativeTo(owner);
	}
}
