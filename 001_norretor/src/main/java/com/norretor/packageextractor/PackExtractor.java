/*
 * Opens a Sims3Pack archive, named by the first command-line argument or picked in an open dialog,
 * and shows it in a Swing window. The window has the archive-level metadata on top, a list of the
 * packed file names at the lower left and a tabbed preview of the selected entry at the lower
 * right. All state lives in static fields shared by main, loadFile and the listeners. A list index
 * is mapped back to s3p.getContents().getPackagedFile() by position, so the list model must keep
 * that list's order. "Export Selected" asks for a destination and hands the entry to
 * s3p.extractPackedFile.
 */
package com.norretor.packageextractor;

import com.norretor.gui.components.FancyFilePicker;
import com.norretor.packageeditor.fileio.ByteArrayDataReader;
import com.norretor.packageeditor.fileio.DataReader;
import com.norretor.packageeditor.fileio.FileDataReader;
import com.norretor.packageeditor.sims3pack.Sims3Pack;
import com.norretor.packageeditor.sims3pack.marshall.PackagedFile;
import com.norretor.packageeditor.sims3pack.marshall.Sims3Package;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PackExtractor {

	/**
	 * Every load reads into this one instance, and every listener takes its entries from it, so
	 * list indexes refer only to the archive read last.
	 */
	private static Sims3Pack	  s3p				= new Sims3Pack();
	/**
	 * Holds the archive chosen last; saveFile uses its directory as the starting point for the
	 * first export.
	 */
	private static File			  in				= null;
	/**
	 * This is set up here because the first loadFile call in main clears it before main replaces
	 * it with the panel it shows. Later reloads clear the panel that is actually on screen.
	 */
	private static JPanel		  previewPanel		= new JPanel();
	/**
	 * Besides choosing export targets, this chooser's current selection records where the last
	 * export went, and saveFile derives the next starting directory from it.
	 */
	private static JFileChooser	  save;
	private static JFileChooser	  open;
	/**
	 * These stay null until the first loadFile call creates them; main depends on that call
	 * running before it lays out the window.
	 */
	private static JList<String>  resourceList;
	private static JPanel		  metadataPanel;

	/**
	 * Any IOException from the first load leaves main through its throws clause before a window is
	 * built.
	 */
	public static void main(String[] args) throws FileNotFoundException, IOException {
		try {
			// A look-and-feel failure is only printed, and the program goes on with the default
			// look.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		save = new FancyFilePicker("Known Output Formats", new String[] { "png", "package" });
		open = new FancyFilePicker("Sims3Pack files", new String[] { "Sims3Pack" });

		// A command-line path is used as given, with no check that it exists.
		if (args.length > 0) {
			in = new File(args[0]);
		} else {
			int returnVal = open.showOpenDialog(new JFrame());
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				in = open.getSelectedFile();
			} else {
				// Cancelling the first dialog leaves nothing to show, so the program exits without
				// opening a window.
				System.exit(0);
			}
		}

		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu("File");
		menuBar.add(menu);

		JMenuItem menuItem = new JMenuItem("Open");
		menuItem.addActionListener(menuListener);
		menu.add(menuItem);

		menuItem = new JMenuItem("Exit");
		menuItem.addActionListener(exitListener);
		menu.add(menuItem);

		JFrame window = new JFrame("TS3 Unpacker");
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		window.setJMenuBar(menuBar);

		// This must come before the split panes are built, because it creates metadataPanel and
		// resourceList, which are added just below.
		loadFile(in);
		// The vertical split puts the archive metadata above and the list plus preview below.
		JSplitPane splitcenter = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitcenter.add(metadataPanel);

		JSplitPane splitcontents = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

		JPanel listButtons = new JPanel();
		listButtons.setLayout(new BorderLayout());
		listButtons.add(new JScrollPane(resourceList), BorderLayout.CENTER);
		JButton exportButton = new JButton("Export Selected");
		exportButton.addActionListener(exportButtonListener);
		listButtons.add(exportButton, BorderLayout.SOUTH);

		splitcontents.add(listButtons);

		previewPanel = new JPanel();
		// The window has no size of its own, so pack() takes its starting size mostly from this
		// preferred size.
		previewPanel.setPreferredSize(new Dimension(540, 550));
		previewPanel.setLayout(new BorderLayout());
		splitcontents.add(previewPanel);

		splitcenter.add(splitcontents);
		splitcontents.validate();

		window.getContentPane().add(splitcenter);

		window.pack();
		window.setVisible(true);
	}

	/**
	 * The panels are rebuilt only after read returns, so an IOException thrown by read leaves them
	 * showing the previous content.
	 */
	private static void loadFile(File in) throws IOException {
		s3p.read(new FileDataReader(in));
		updateMetadataPanel(s3p.getContents());
		updateResourceListPanel(s3p.getContents().getPackagedFile());
		// The old preview is dropped because its entry index may not exist in the newly read
		// archive.
		previewPanel.removeAll();
		previewPanel.validate();
		previewPanel.repaint();
	}

	/**
	 * Rebuilds the preview on every selection change. The panel is cleared first, so an empty
	 * selection or a failed preview leaves it blank.
	 */
	private static ListSelectionListener listener = new ListSelectionListener() {

		@Override
		public void valueChanged(ListSelectionEvent evt) {
			previewPanel.removeAll();
			try {
				// The index is -1 when the selection is cleared, for example after
				// updateResourceListPanel installs a new model.
				if (evt.getSource() != null && ((JList<String>) evt.getSource()).getSelectedIndex() != -1) {
					// The selected index is used directly as a position in the packaged-file list,
					// which works because the list model was filled in the same order.
					PackagedFile thisFile = s3p.getContents().getPackagedFile().get(((JList<String>) evt.getSource()).getSelectedIndex());
					previewPanel.add(getPreview(thisFile), BorderLayout.CENTER);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			previewPanel.validate();
		}
	};
	/**
	 * If the dialog is cancelled, in keeps its old value, and the current archive is read again
	 * from disk.
	 */
	private static ActionListener menuListener = new ActionListener() {
		public void actionPerformed(ActionEvent arg0) {
			int returnVal = open.showOpenDialog(new JFrame());
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				in = open.getSelectedFile();
			}
			try {
				loadFile(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	private static ActionListener exitListener = new ActionListener() {
		public void actionPerformed(ActionEvent arg0) {
			System.exit(0);
		}
	};

	/**
	 * Nothing happens when no entry is selected (index -1).
	 */
	private static ActionListener exportButtonListener = new ActionListener() {
		public void actionPerformed(ActionEvent arg0) {
			try {
				int index = resourceList.getSelectedIndex();
				if (index != -1) {
					saveFile(s3p.getContents().getPackagedFile().get(index));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Works out a starting directory, proposes the entry's own name there, and writes the entry
	 * only if the user approves. For example, if the last export went to the existing file
	 * C:\out\a.png, path becomes C:\out and the proposed file is C:\out\<entry name>.
	 */
	private static void saveFile(PackagedFile packagedFile) throws IOException {
		File path = save.getSelectedFile();
		if (path != null) {
			if (!path.isDirectory()) {
				// A remembered selection that is neither an existing directory nor an existing
				// file falls back to new File(""), whose absolute path is the working directory.
				if (path.isFile()) {
					path = path.getParentFile();
				} else {
					path = new File("");
				}
			}
		} else {
			// Nothing has been saved yet, so start next to the opened archive, whether it came
			// from the command line or the open dialog.
			path = in.getAbsoluteFile();
			if (!path.isDirectory()) {
				if (path.isFile()) {
					path = path.getParentFile();
				} else {
					path = new File("");
				}
			}
		}
		save.setSelectedFile(new File(path.getAbsolutePath() + File.separator + packagedFile.getName()));
		int returnVal = save.showSaveDialog(new JFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File out = save.getSelectedFile();
			try {
				s3p.extractPackedFile(packagedFile, out);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// On cancel, the selection is reset to the directory, so the next export starts there.
			// After an approved save, the written file stays selected, and the next call takes its
			// parent.
			save.setSelectedFile(path);
		}
	}

	/**
	 * Builds a tab pane for one entry. JTabbedPane.add(Component) titles each tab with the
	 * component's name, which is why every panel gets setName.
	 */
	private static Component getPreview(PackagedFile packagedFile) throws IOException {
		JTabbedPane tabs = new JTabbedPane();
		// The name suffix is checked before the content type, so a .png entry always gets the
		// generic metadata, whatever its content type says.
		if (packagedFile.getName().endsWith(".png")) {
			DataReader in = new ByteArrayDataReader(s3p.getPackedFileByteArray(packagedFile));
			// The packed bytes are wrapped in a reader, and exactly getLength() bytes are taken
			// from it. ImageIO.read returns null for data it cannot decode, and then only the
			// Metadata tab appears.
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(in.readChunk(packagedFile.getLength().intValue())));
			if (image != null) {
				JLabel piccy = new JLabel();
				piccy.setIcon(new ImageIcon(image));
				piccy.setBackground(Color.WHITE);
				JScrollPane sp = new JScrollPane(piccy);
				sp.setName("Preview");
				tabs.add(sp);
			}
			JPanel meta = new JPanel(new GridBagLayout());
			meta.setName("Metadata");
			getGenericMeta(packagedFile, meta);
			tabs.add(meta);

		} else if (packagedFile.getContentType().equals("sim")) {
			// The sim, preset and lot panels each begin with the generic rows before adding their
			// own.
			tabs.add(getSimMeta(packagedFile));
		} else if (packagedFile.getContentType().equals("preset")) {
			tabs.add(getPresetMeta(packagedFile));
		} else if (packagedFile.getContentType().equals("lot")) {
			tabs.add(getLotMeta(packagedFile));
		} else {
			JPanel meta = new JPanel(new GridBagLayout());
			meta.setName("Metadata");
			getGenericMeta(packagedFile, meta);
			tabs.add(meta);
		}
		return tabs;
	}

	/**
	 * Fills grid rows 0 to 2 with label and field pairs. The type-specific builders start at row
	 * 3, so adding a row here means shifting their starting gridy. Labels get weightx 0 so that
	 * the fields take any extra width.
	 */
	private static void getGenericMeta(PackagedFile packagedFile, JPanel meta) {
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0;
		c.insets = new Insets(3, 3, 3, 3);
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		meta.add(new JLabel("Content Type"), c);
		c.gridx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		meta.add(new JTextField(packagedFile.getContentType()), c);
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		meta.add(new JLabel("CRC"), c);
		c.gridx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		meta.add(new JTextField(packagedFile.getCrc()), c);
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 1;
		meta.add(new JLabel("Guid"), c);
		c.gridx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		meta.add(new JTextField(packagedFile.getGuid()), c);
	}

	/**
	 * Row 3 is a blank spacer across the full width. Each later row increments gridy; rows with
	 * two pairs use columns 0 to 3 with gridwidth 1, and numeric metatags are shown through
	 * toString.
	 */
	private static JPanel getLotMeta(PackagedFile packagedFile) {
		JPanel meta = new JPanel(new GridBagLayout());
		meta.setName("Lot Metadata");
		getGenericMeta(packagedFile, meta);

		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(3, 3, 3, 3);
		c.gridy = 3;
		c.gridx = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		// The spacer alone uses BOTH fill; HORIZONTAL is restored before the real rows are added.
		c.fill = GridBagConstraints.BOTH;
		meta.add(new JLabel(" "), c);
		c.fill = GridBagConstraints.HORIZONTAL;
		// Once the spacer's REMAINDER width is set back to 1, the two-pair rows further down keep
		// gridwidth 1 without setting it again.
		c.gridwidth = 1;
		c.gridy++;
		c.gridx = 0;
		meta.add(new JLabel("Name"), c);
		c.gridx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		meta.add(new JTextField(packagedFile.getMetatags().getName()), c);

		c.gridy++;
		c.gridx = 0;
		c.gridwidth = 1;
		meta.add(new JLabel("Lot Name"), c);
		c.gridx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		meta.add(new JTextField(packagedFile.getMetatags().getLotName()), c);

		c.gridy++;
		c.gridx = 0;
		c.gridwidth = 1;
		meta.add(new JLabel("Description"), c);
		c.gridx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		meta.add(new JTextField(packagedFile.getMetatags().getDescription()), c);

		c.gridy++;
		c.gridx = 0;
		c.gridwidth = 1;
		meta.add(new JLabel("Min Level"), c);
		c.gridx = 1;
		meta.add(new JTextField(packagedFile.getMetatags().getMinLevel().toString()), c);
		c.gridx = 2;
		meta.add(new JLabel("Max Level"), c);
		c.gridx = 3;
		meta.add(new JTextField(packagedFile.getMetatags().getMaxLevel().toString()), c);

		c.gridy++;
		c.gridx = 0;
		meta.add(new JLabel("Dim X"), c);
		c.gridx = 1;
		meta.add(new JTextField(packagedFile.getMetatags().getDimX().toString()), c);
		c.gridx = 2;
		meta.add(new JLabel("Dim Z"), c);
		c.gridx = 3;
		meta.add(new JTextField(packagedFile.getMetatags().getDimZ().toString()), c);

		c.gridy++;
		c.gridx = 0;
		meta.add(new JLabel("Lot Type"), c);
		c.gridx = 1;
		meta.add(new JTextField(packagedFile.getMetatags().getLottype().toString()), c);
		return meta;
	}

	/**
	 * Uses the same grid as the lot panel. The full-width rows are name, description and bio,
	 * followed by two-pair rows of attributes, with Fitness, Weight and Skintone index shown
	 * through toString.
	 */
	private static JPanel getSimMeta(PackagedFile packagedFile) {
		JPanel meta = new JPanel(new GridBagLayout());
		meta.setName("Sim Metadata");
		getGenericMeta(packagedFile, meta);

		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(3, 3, 3, 3);
		c.gridy = 3;
		c.gridx = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		meta.add(new JLabel(" "), c);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		c.gridy++;
		c.gridx = 0;
		meta.add(new JLabel("Name"), c);
		c.gridx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		meta.add(new JTextField(packagedFile.getMetatags().getName()), c);

		c.gridy++;
		c.gridx = 0;
		c.gridwidth = 1;
		meta.add(new JLabel("Description"), c);
		c.gridx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		meta.add(new JTextField(packagedFile.getMetatags().getDescription()), c);

		c.gridy++;
		c.gridx = 0;
		c.gridwidth = 1;
		meta.add(new JLabel("Bio"), c);
		c.gridx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		meta.add(new JTextField(packagedFile.getMetatags().getBio()), c);

		c.gridy++;
		c.gridx = 0;
		c.gridwidth = 1;
		meta.add(new JLabel("Age"), c);
		c.gridx = 1;
		meta.add(new JTextField(packagedFile.getMetatags().getAge()), c);
		c.gridx = 2;
		meta.add(new JLabel("Species"), c);
		c.gridx = 3;
		meta.add(new JTextField(packagedFile.getMetatags().getSpecies()), c);

		c.gridy++;
		c.gridx = 0;
		meta.add(new JLabel("Gender"), c);
		c.gridx = 1;
		meta.add(new JTextField(packagedFile.getMetatags().getGender()), c);
		c.gridx = 2;
		meta.add(new JLabel("Handedness"), c);
		c.gridx = 3;
		meta.add(new JTextField(packagedFile.getMetatags().getHandedness()), c);

		c.gridy++;
		c.gridx = 0;
		meta.add(new JLabel("Fitness"), c);
		c.gridx = 1;
		meta.add(new JTextField(packagedFile.getMetatags().getFitness().toString()), c);
		c.gridx = 2;
		meta.add(new JLabel("Weight"), c);
		c.gridx = 3;
		meta.add(new JTextField(packagedFile.getMetatags().getWeight().toString()), c);

		c.gridy++;
		c.gridx = 0;
		meta.add(new JLabel("Fav Color"), c);
		c.gridx = 1;
		meta.add(new JTextField(packagedFile.getMetatags().getFavcolor()), c);
		c.gridx = 2;
		meta.add(new JLabel("Fav Music"), c);
		c.gridx = 3;
		meta.add(new JTextField(packagedFile.getMetatags().getFavmusic()), c);

		c.gridy++;
		c.gridx = 0;
		meta.add(new JLabel("Fav Food"), c);
		c.gridx = 1;
		meta.add(new JTextField(packagedFile.getMetatags().getFavfood()), c);
		c.gridx = 2;
		meta.add(new JLabel("Skintone index"), c);
		c.gridx = 3;
		meta.add(new JTextField(packagedFile.getMetatags().getSkintoneindex().toString()), c);

		return meta;
	}

	/**
	 * After the spacer, every row here is a single full-width pair. The sub-sort value is shown
	 * through toString, and the two reference values are shown as returned.
	 */
	private static JPanel getPresetMeta(PackagedFile packagedFile) {
		JPanel meta = new JPanel(new GridBagLayout());
		meta.setName("Preset Metadata");
		getGenericMeta(packagedFile, meta);

		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(3, 3, 3, 3);
		c.gridy = 3;
		c.gridx = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		meta.add(new JLabel(" "), c);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		c.gridy++;
		c.gridx = 0;
		meta.add(new JLabel("Sub Sort"), c);
		c.gridx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		meta.add(new JTextField(packagedFile.getMetatags().getPresetSubSort().toString()), c);

		c.gridy++;
		c.gridx = 0;
		c.gridwidth = 1;
		meta.add(new JLabel("Reference Key"), c);
		c.gridx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		meta.add(new JTextField(packagedFile.getMetatags().getPresetRefKey()), c);

		c.gridy++;
		c.gridx = 0;
		c.gridwidth = 1;
		meta.add(new JLabel("Package Id"), c);
		c.gridx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		meta.add(new JTextField(packagedFile.getMetatags().getPresetRefPkgId()), c);

		return meta;
	}

	/**
	 * The JList is created on the first call only. Later calls reuse the component that main
	 * already placed in the window and just install a new model built in packaged-file order.
	 */
	private static void updateResourceListPanel(List<PackagedFile> files) {
		if (resourceList == null)
			resourceList = new JList<String>();
		resourceList.removeAll();
		DefaultListModel lm = new DefaultListModel();
		for (PackagedFile packed : files) {
			lm.addElement(packed.getName());
		}
		resourceList.setModel(lm);
		// Removing the listener before adding it keeps repeated loads from registering it twice,
		// which would rebuild the preview once per copy on each selection.
		resourceList.removeListSelectionListener(listener);
		resourceList.addListSelectionListener(listener);
		resourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		resourceList.validate();
	}

	/**
	 * Created on the first call, then emptied and refilled on each reload, so the same panel stays
	 * in the split pane. Rows 0 to 5 use a four-column grid, and weightx 1 on every cell lets the
	 * columns share the width.
	 */
	private static void updateMetadataPanel(Sims3Package data) {
		if (metadataPanel == null)
			metadataPanel = new JPanel(new GridBagLayout());
		metadataPanel.removeAll();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(3, 3, 3, 3);
		c.weightx = 1;
		c.gridy = 0;
		c.gridx = 0;
		c.gridwidth = 1;
		metadataPanel.add(new JLabel("Date"), c);
		c.gridx = 1;
		metadataPanel.add(new JTextField(data.getDate()), c);
		c.gridx = 2;
		metadataPanel.add(new JLabel("Minimum Req'd Version"), c);
		c.gridx = 3;
		metadataPanel.add(new JTextField(data.getMinReqVersion()), c);

		c.gridy = 1;
		c.gridx = 0;
		c.gridwidth = 1;
		metadataPanel.add(new JLabel("DisplayName"), c);
		c.gridx = 1;
		c.gridwidth = 3;
		metadataPanel.add(new JTextField(data.getDisplayName()), c);

		c.gridy = 2;
		c.gridx = 0;
		c.gridwidth = 1;
		metadataPanel.add(new JLabel("Description"), c);
		c.gridx = 1;
		// A text area holds the description so long text wraps. It borrows a text field's border
		// to look like the other fields, fills both directions and spans the rest of the row.
		JTextArea descBox = new JTextArea(data.getDescription());
		descBox.setBorder(new JTextField().getBorder());
		descBox.setLineWrap(true);
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		metadataPanel.add(descBox, c);
		// Fill and width go back to the defaults used by the two-pair rows that follow.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;

		c.gridy = 3;
		c.gridwidth = 1;
		c.gridx = 0;
		metadataPanel.add(new JLabel("Type"), c);
		c.gridx = 1;
		metadataPanel.add(new JTextField(data.getType()), c);
		c.gridx = 2;
		metadataPanel.add(new JLabel("Subtype"), c);
		c.gridx = 3;
		metadataPanel.add(new JTextField(data.getSubType()), c);

		c.gridy = 4;
		c.gridwidth = 1;
		c.gridx = 0;
		metadataPanel.add(new JLabel("Archive Version"), c);
		c.gridx = 1;
		metadataPanel.add(new JTextField(data.getArchiveVersion()), c);
		c.gridx = 2;
		metadataPanel.add(new JLabel("Asset Version"), c);
		c.gridx = 3;
		metadataPanel.add(new JTextField(data.getAssetVersion()), c);

		c.gridy = 5;
		c.gridwidth = 1;
		c.gridx = 0;
		metadataPanel.add(new JLabel("Code Version"), c);
		c.gridx = 1;
		metadataPanel.add(new JTextField(data.getCodeVersion()), c);
		c.gridx = 2;
		metadataPanel.add(new JLabel("Game Version"), c);
		c.gridx = 3;
		metadataPanel.add(new JTextField(data.getGameVersion()), c);
		metadataPanel.validate();
	}

}
