/*
 * Shows a modal dialog for editing the database location and the interface language, prefilled
 * from Controller.getSettings()[0] and Controller.getAvailableLanguages(). The constructor splits
 * the stored path into folder and file name, builds the layout, wires the buttons and keys, and
 * blocks in setVisible until the dialog is disposed. Save rebuilds the full path, turns the shown
 * language name back into its code, writes both through Controller.createSettingsFile and tells
 * the observer. With a null observer there is no unsaved-data prompt, and Exit ends the whole
 * program.
 */
package views;

import controller.Controller;

import core.Language;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class SettingsView {
	private Language lang = Language.getLang();
	private final JDialog dialog;
	
	private String initialDBPath = Controller.getSettings()[0];
	private final SettingsViewObserver observer;

	private final JTextField dbNameField = new JTextField();
	private final JTextField dbPathField = new JTextField();

	/**
	 * Each entry holds the language code at index 0, which is written to the settings, and the
	 * display name at index 1, which is shown in languageBox.
	 */
	private List<List<String>> availableLanguages = Controller.getAvailableLanguages();
	private final JComboBox<String> languageBox = new JComboBox<>();
	
	private final JButton buttonBrowse = new JButton();
	private final JButton buttonSave = new JButton();
	private final JButton buttonExit = new JButton();

	public SettingsView(Frame superFrame, SettingsViewObserver observer) {

		// splitIndex ends on the last separator. For example, "/data/app.db" with '/' gives 5, so
		// the name is "app.db" and the folder is "/data".
		int splitIndex = 0;
		for (int i = 0; i < this.initialDBPath.length(); i++) {
			if (this.initialDBPath.charAt(i) == File.separatorChar) {
				splitIndex = i;
			}
		}
		// A path ending in a separator puts the separator at length-1, so the name field stays
		// empty.
		if (splitIndex < this.initialDBPath.length() - 1) {
			dbNameField.setText(this.initialDBPath.substring(splitIndex + 1));
		}
		// A separator at index 0, as in "/app.db", leaves the folder field empty.
		if (splitIndex > 0) {
			dbPathField.setText(this.initialDBPath.substring(0, splitIndex));
		}
		dialog = new JDialog(superFrame);
		this.observer = observer;
		
		final JLabel dbNameLabel = new JLabel(lang.get("dbName"));
		final JLabel dbPathLabel = new JLabel(lang.get("dbPath"));
		final JLabel languageLabel = new JLabel(lang.get("language"));
		buttonBrowse.setText(lang.get("browse"));
		buttonSave.setText(lang.get("save"));
		buttonExit.setText(lang.get("exit"));

		dbNameField.setPreferredSize(new Dimension(dbNameField.getWidth(), 25));
		dbPathField.setPreferredSize(new Dimension(dbPathField.getWidth(), 25));

		for (List<String> l : availableLanguages) {
			languageBox.addItem(l.get(1));
		}
		final JPanel mainPanel = new JPanel();
		
		final GroupLayout layout = new GroupLayout(mainPanel);
		layout.setAutoCreateContainerGaps(true);
		layout.setAutoCreateGaps(true);

		// * Define horizontal layout
		layout.setHorizontalGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(dbNameLabel)
						.addComponent(dbPathLabel).addComponent(languageLabel).addComponent(buttonSave))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(dbNameField)
						.addComponent(dbPathField).addComponent(languageBox).addComponent(buttonExit))
				.addComponent(buttonBrowse));

		// * Define vertical layout
		layout.setVerticalGroup(layout.createSequentialGroup().addGap(20)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(dbNameLabel)
						.addComponent(dbNameField))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(dbPathLabel)
						.addComponent(dbPathField).addComponent(buttonBrowse))
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(languageLabel)
						.addComponent(languageBox))
				.addGap(20)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(buttonSave)
						.addComponent(buttonExit)));

		
		
		// * Actions

		// Le bouton Parcourir ouvre une fenètre de choix du chemin de la base de
		// données
		buttonBrowse.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				final JFileChooser chooser = new JFileChooser();
				chooser.setDialogTitle(lang.get("selectDBTitle"));
				// The chooser opens in the folder currently typed in the path field.
				chooser.setCurrentDirectory(new File(dbPathField.getText()));
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				chooser.setAcceptAllFileFilterUsed(false);
				// Only an approved choice replaces the field, so cancelling keeps the earlier
				// text.
				if (chooser.showOpenDialog(dialog) == JFileChooser.APPROVE_OPTION) {
					dbPathField.setText(chooser.getSelectedFile().toString());
				}
			}
		});

		// Le bouton enregistrer enregistre les informations
		buttonSave.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The check compares the rebuilt string with the original, so "/data" + "/" +
				// "app.db" against "/data/app.db" counts as unchanged.
				final boolean hasDBChanged = !initialDBPath.equals(dbPathField.getText() + File.separator + dbNameField.getText());
				// If data is unsaved and the database would change, the user must confirm. Cancel
				// returns with the dialog still open and nothing written.
				if ((observer != null) && !observer.isDataSaved() && hasDBChanged) {
					int selection = JOptionPane.showOptionDialog(null, lang.get("saveSettingsConfirm"), lang.get("warning"),
							JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null,
							new Object[] { "Ok", lang.get("cancel") }, "Ok");
					if (selection == JOptionPane.OK_OPTION) {
						saveSettings(true);
						dialog.dispose();
					}
					return;
				}
				saveSettings(hasDBChanged);
				dialog.dispose();
			}
		});

		// Le bouton exécute la même action qu'un clic quand il a le focus et qu'on
		// appuie sur "Entrée"
		buttonBrowse.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "browse");
		// This binding is what the Enter key above triggers. It goes through doClick so the
		// listener runs exactly as for a mouse click.
		buttonBrowse.getActionMap().put("browse", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				buttonBrowse.doClick();
			}
		});

		buttonExit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Without an observer the dialog has no caller to return to, so Exit stops the
				// program before dispose runs.
				if (observer == null) {
					System.exit(0);
				}
				dialog.dispose();
			}
		});

		// Enter on the Exit button and Escape anywhere in the dialog share this action. Both go
		// through Exit's click, so they act the same as pressing Exit.
		Action cancel = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				buttonExit.doClick();
			}
		};
		buttonExit.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "cancel");
		buttonExit.getActionMap().put("cancel", cancel);

		// Enter pressed on any other focused part of the dialog triggers Save.
		dialog.getRootPane().setDefaultButton(buttonSave);
		dialog.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ESCAPE"),
				"cancel");
		dialog.getRootPane().getActionMap().put("cancel", cancel);

		mainPanel.setLayout(layout);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setSize(new Dimension(450, 200));
		dialog.setTitle(lang.get("settings"));
		dialog.setLocationRelativeTo(superFrame);
		dialog.setResizable(false);
		// The dialog is modal, so setVisible below blocks the constructor until the dialog is
		// disposed.
		dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setAlwaysOnTop(true);
		dialog.add(mainPanel);
		dialog.setVisible(true);
	}
	/**
	 * Writes the settings and then calls observer.refreshSettings. The flag is passed on
	 * unchanged, so the observer learns whether the database path moved.
	 */
	private void saveSettings(boolean hasDBChanged) {
		String newLanguage = null;
		// Finds the code whose display name matches the selection. If no name matches, newLanguage
		// stays null and is passed on as is.
		for (List<String> l : availableLanguages) {
			if (languageBox.getSelectedItem().equals(l.get(1))) {
				newLanguage = l.get(0);
				break;
			}
		}
		final String newDBPath = dbPathField.getText()+File.separator+dbNameField.getText();
		Controller.createSettingsFile(newDBPath, newLanguage);
		// The observer is notified only after the settings file has been written.
		if (observer != null) {
			observer.refreshSettings(hasDBChanged);
		}
	}
}
