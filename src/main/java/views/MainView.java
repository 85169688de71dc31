/*
 * Builds the Swing main window for customer records: a toolbar with save, undo, redo and settings
 * icons, a first/last name filter, a single-selection customer table and a column of customer
 * action buttons. Every button and keyboard shortcut ends in a call on the attached
 * MainViewObserver, and each shortcut just clicks the matching button, so both paths share one
 * listener. The controller drives the window back through the interface methods: it fills the
 * table with setTable, changes rows with addCustomer and removeCustomer, and enables Save, Undo
 * and Redo. setTable must run before any row operation, and an observer must be attached before
 * any button is used, because both fields start null. The enabled state of the Save button also
 * serves as the unsaved-changes flag that is checked when the window closes.
 */
package views;

import controller.Controller;

import core.Language;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import model.Customer;

public class MainView implements MainViewInterface {

	/**
	 * Layout sizes in pixels, used as preferred sizes and empty-border widths; layout managers may
	 * still stretch or shrink the components.
	 */
	private static final int FIELDS_PREF_HEIGHT = 20;	// preferred JTextFields height
	private static final int PREF_BORDER = 5;			// preferred value for small borders
	private static final int BIG_BORDER = 25;			// preferred value for big borders
	private static final int PREF_BUTTON_HEIGHT = 30;	// preferred JButton height
	/**
	 * The frame opens at 1000x700 and cannot be resized below 800x400.
	 */
	private static final int FRAME_INITIAL_WIDTH = 1000;
	private static final int FRAME_INITIAL_HEIGHT = 700;
	private static final int FRAME_MINIMUM_WIDTH = 800;
	private static final int FRAME_MINIMUM_HEIGHT = 400;

	private static final int BUTTON_BORDER = 3;		// border of the buttons grouped together on the right
	private static final int BUTTON_SPACING = 5;	// spacing between the buttons grouped together on the right

	/**
	 * Preferred column widths applied in setTable. With auto-resize off they add up to 1180 pixels
	 * across the 17 columns, which is wider than the 1000-pixel initial frame, so the table
	 * scrolls sideways.
	 */
	private static final int NAMES_PREF_WIDTH = 100;
	private static final int NUMBERS_PREF_WIDTH = 30;
	private static final int EMAIL_PREF_WIDTH = 125;
	private static final int LOCATIONS_PREF_WIDTH = 75;
	private static final int STAMPS_PREF_WIDTH = 45;
	private static final int ROADS_PREF_WIDTH = 40;
	private static final int PROVINCES_PREF_WIDTH = 35;
	private static final int PHONE_PREF_WIDTH = 95;

	/**
	 * Zero-based column indexes of the table model. setTable looks up each one in the column
	 * model, so the model it installs needs at least 17 columns in this order, or getColumn
	 * throws.
	 */
	private static final int ID_POSITION = 0;
	private static final int LAST_NAME_POSITION = 1;
	private static final int FIRST_NAME_POSITION = 2;
	private static final int STAMPS_POSITION = 3;
	private static final int ROAD_KIND_POSITION = 4;
	private static final int ADDRESS_POSITION = 5;
	private static final int CIVIC_NUMBER_POSITION = 6;
	private static final int DISTRICT_POSITION = 7;
	private static final int CITY_POSITION = 8;
	private static final int POSTAL_CODE_POSITION = 9;
	private static final int CUSTOMER_AGE_POSITION = 10;
	private static final int LAST_RENEWAL_POSITION = 11;
	private static final int PHONE_NUMBER_POSITION = 12;
	private static final int MOBILE_NUMBER_POSITION = 13;
	private static final int PROVINCE_POSITION = 14;
	private static final int EMAIL_POSITION = 15;
	private static final int ALT_EMAIL_POSITION = 16;

	/**
	 * Source of localized text: labels and tooltips are fetched by key once, at construction,
	 * while dialog texts are fetched when each dialog is shown.
	 */
	private final Language lang = Language.getLang();
	/**
	 * Frame subclass whose dispose, reached through DISPOSE_ON_CLOSE when the user closes the
	 * window, ends the whole program. buttonSave is declared after this field, but it is only read
	 * when dispose runs, and by then it is initialized.
	 */
	private final JFrame frame = new JFrame() {
		private static final long serialVersionUID = 1L;

		@Override
		public void dispose() {
			// An enabled Save button means there are unsaved changes. Yes saves and exits, No
			// exits without saving, and Cancel or dismissing the dialog returns without calling
			// super.dispose, so the window stays open.
			if (buttonSave.isEnabled()) {
				final int selection = JOptionPane.showOptionDialog(this, lang.get("dataNotSavedConfirm"), lang.get("save"),
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
						new Object[] {lang.get("yes"),lang.get("no"),lang.get("cancel")}, lang.get("yes"));
				if (selection == JOptionPane.YES_OPTION) {
					mainViewObserver.commandSave();
				}
				// Both YES_OPTION and NO_OPTION reach System.exit; CLOSED_OPTION is returned when
				// the dialog itself is closed from its title bar.
				if (selection != JOptionPane.CANCEL_OPTION && selection != JOptionPane.CLOSED_OPTION) {
					System.exit(0);
				}
			} else {
				// With nothing to save, the program exits at once and shows no prompt.
				System.exit(0);
			}
		}
	};

	/**
	 * The toolbar icon buttons load their images from the controller's resource folder at
	 * construction; a missing file gives an empty icon rather than an exception.
	 */
	private final JButton buttonSave = new JButton(new ImageIcon(Controller.getResourcesPath() + "images" + File.separator + "save.png"));
	private final JButton buttonUndo = new JButton(new ImageIcon(Controller.getResourcesPath() + "images" + File.separator + "undo.png"));
	private final JButton buttonRedo = new JButton(new ImageIcon(Controller.getResourcesPath() + "images" + File.separator + "redo.png"));
	private final JButton buttonSettings = new JButton(new ImageIcon(Controller.getResourcesPath() + "images" + File.separator + "settings.png"));



	/**
	 * Filter inputs; their text is passed unchanged to commandSearch, last name first.
	 */
	private final JTextField lastNameSearchField = new JTextField();
	private final JTextField firstNameSearchField = new JTextField();
	/**
	 * Null until setTable runs; every row lookup, addCustomer and removeCustomer go through it.
	 */
	private CustomerTableModel tableModel;
	private JTable customerTable = new JTable();
	private final JButton buttonSearch  = new JButton(lang.get("search"));
	private final JButton buttonReset = new JButton(lang.get("reset"));

	private final JButton buttonAdd = new JButton(lang.get("add"));
	private final JButton buttonEdit = new JButton(lang.get("edit"));
	private final JButton buttonRemove = new JButton(lang.get("remove"));
	private final JButton buttonIncStamp = new JButton(lang.get("incStamp"));
	private final JButton buttonDecStamp = new JButton(lang.get("decStamp"));



	/**
	 * Receives every user command. It stays null until attachMainViewObserver runs, so a click or
	 * shortcut before that throws NullPointerException.
	 */
	private MainViewObserver mainViewObserver;



	/**
	 * Constructor.
	 */
	public MainView() {
		// The handlers only need components created in the field initializers, so they can be
		// wired before the layout is assembled.
		setHandlers();
		buildLayout();
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Runs after buildLayout has set the 1000x700 size, so the window is centered on screen
		// using its real size. The constructor never shows the frame; callers reach it through
		// getFrame.
		frame.setLocationRelativeTo(null);
	}



	/**
	 * Build window layout.
	 */
	private void buildLayout() {

		// Set initial button status
		buttonSave.setEnabled(false);
		// Save, Undo and Redo start disabled and the controller enables them through the
		// setButton...Enabled methods. Closing the window while Save is still disabled exits
		// without asking.
		buttonUndo.setEnabled(false);
		buttonRedo.setEnabled(false);

		// Set buttons tooltips
		buttonSave.setToolTipText(lang.get("save") + " (CTRL+S)");
		buttonUndo.setToolTipText(lang.get("undo") + " (CTRL+Z)");
		// The shortcut hints in these tooltips describe the bindings registered in setHandlers, so
		// the two must be changed together.
		buttonRedo.setToolTipText(lang.get("redo") + " (SHIFT+CTRL+Z)");
		buttonSettings.setToolTipText(lang.get("settings") + " (CTRL+O)");
		buttonAdd.setToolTipText(lang.get("add") + " " + lang.get("customer") + " (CTRL+A)");
		buttonEdit.setToolTipText(lang.get("edit") + " " + lang.get("customer") + " (CTRL+E)");
		buttonRemove.setToolTipText(lang.get("remove") + " " + lang.get("customer") + " " + lang.get("del") + ")");
		buttonIncStamp.setToolTipText(lang.get("incStamp") + " (+)");
		buttonDecStamp.setToolTipText(lang.get("decStamp") + " (-)");

		// Set fields size
		firstNameSearchField.setPreferredSize(new Dimension(NAMES_PREF_WIDTH,FIELDS_PREF_HEIGHT));
		lastNameSearchField.setPreferredSize(new Dimension(NAMES_PREF_WIDTH,FIELDS_PREF_HEIGHT));

		// Build left upper buttons panel
		final JPanel buttonsInnerPanel = new JPanel();
		buttonsInnerPanel.add(buttonSave);
		buttonsInnerPanel.add(buttonUndo);
		buttonsInnerPanel.add(buttonRedo);
		buttonsInnerPanel.add(buttonSettings);
		final JPanel buttonsOuterPanel = new JPanel(new BorderLayout());
		// WEST keeps the icon row at its preferred width and pinned to the left edge, however wide
		// the frame becomes.
		buttonsOuterPanel.add(buttonsInnerPanel, BorderLayout.WEST);

		// Build left upper search panel
		final JLabel searchLabel = new JLabel(lang.get("filteredSearch"));
		final JLabel firstNameLabel = new JLabel(lang.get("firstName"));
		final JLabel lastNameLabel = new JLabel(lang.get("lastName"));
		final JPanel searchPanel = new JPanel();

		searchPanel.add(searchLabel);
		// An extra 10-pixel right gap separates the caption from the first-name label; the panel's
		// default FlowLayout adds its own gaps between the other components.
		searchLabel.setBorder(new EmptyBorder(0,0,0,PREF_BORDER*2));
		searchPanel.add(firstNameLabel);
		searchPanel.add(firstNameSearchField);
		searchPanel.add(lastNameLabel);
		searchPanel.add(lastNameSearchField);
		searchPanel.add(buttonSearch);
		searchPanel.add(buttonReset);
		searchPanel.setBorder(new EmptyBorder(PREF_BORDER*2,PREF_BORDER*2,0,0));

		// Build logo upper panel
		final JLabel logoLabel = new JLabel(new ImageIcon(Controller.getResourcesPath() + "images" + File.separator + "logo.png"));
		// The logo gets 5 pixels above and below and 25 on its right, which keeps it away from the
		// window edge.
		logoLabel.setBorder(new EmptyBorder(PREF_BORDER,0,PREF_BORDER,BIG_BORDER));

		// Build complete upper panel
		final JPanel northWestPanel = new JPanel(new BorderLayout());
		northWestPanel.add(buttonsOuterPanel, BorderLayout.NORTH);
		// With no constraint the search panel goes to CENTER, below the toolbar row.
		northWestPanel.add(searchPanel);
		final JPanel northPanel = new JPanel(new BorderLayout());
		northPanel.add(northWestPanel,BorderLayout.WEST);
		northPanel.add(logoLabel,BorderLayout.EAST);

		// The table grows to the full viewport height even when it has few rows, so the empty area
		// below the last row still belongs to the table.
		customerTable.setFillsViewportHeight(true);
		final JScrollPane scroll = new JScrollPane(customerTable);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// The horizontal bar is always shown because, with auto-resize turned off in setTable, the
		// 1180 pixels of preferred column width exceed the visible area at the initial size.
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		customerTable.setColumnSelectionAllowed(false);
		customerTable.setRowSelectionAllowed(true);
		// Header reordering is disabled, so the view column order always matches the model order
		// that the *_POSITION indexes assume.
		customerTable.getTableHeader().setReorderingAllowed(false);
		// At most one row can be selected, which matches the handlers that act on the single value
		// of getSelectedRow.
		customerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Set buttons sizes
		buttonAdd.setPreferredSize(new Dimension((int) buttonAdd.getPreferredSize().getWidth(), PREF_BUTTON_HEIGHT));
		buttonEdit.setPreferredSize(new Dimension((int) buttonEdit.getPreferredSize().getWidth(), PREF_BUTTON_HEIGHT));
		buttonRemove.setPreferredSize(new Dimension((int) buttonRemove.getPreferredSize().getWidth(), PREF_BUTTON_HEIGHT));
		buttonIncStamp.setPreferredSize(new Dimension((int) buttonIncStamp.getPreferredSize().getWidth(), PREF_BUTTON_HEIGHT));
		buttonDecStamp.setPreferredSize(new Dimension((int) buttonDecStamp.getPreferredSize().getWidth(), PREF_BUTTON_HEIGHT));

		// Correct right panel buttons identical size
		final GridBagConstraints gbc = new GridBagConstraints();
		// In a single GridBag column, HORIZONTAL fill stretches every button to the width of the
		// widest one, so the five buttons line up at the same width.
		gbc.fill = GridBagConstraints.HORIZONTAL;

		// Assemble right panel buttons
		final JPanel eastInternalPanel = new JPanel(new GridBagLayout());
		// Each button gets 5 pixels above and below and 3 at the sides, so neighbouring buttons
		// sit 10 pixels apart.
		gbc.insets = new Insets(BUTTON_SPACING,BUTTON_BORDER,BUTTON_SPACING,BUTTON_BORDER);
		gbc.gridy = 0;
		eastInternalPanel.add(buttonAdd,gbc);
		// Only gridy changes; gridx stays RELATIVE, which puts each button on a new row in the
		// first column.
		gbc.gridy++;
		eastInternalPanel.add(buttonEdit,gbc);
		gbc.gridy++;
		eastInternalPanel.add(buttonRemove,gbc);
		gbc.gridy++;
		eastInternalPanel.add(buttonIncStamp,gbc);
		gbc.gridy++;
		eastInternalPanel.add(buttonDecStamp,gbc);

		final JPanel eastExternalPanel = new JPanel(new BorderLayout());
		// NORTH keeps the button stack at the top at its preferred height, instead of spreading it
		// over the whole frame height.
		eastExternalPanel.add(eastInternalPanel,BorderLayout.NORTH);

		// Assemble main program window
		final JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		// Only the left and bottom edges get a 5-pixel margin; the search panel and the button
		// column already carry spacing of their own.
		mainPanel.setBorder(new EmptyBorder(0,PREF_BORDER,PREF_BORDER,0));
		mainPanel.add(northPanel,BorderLayout.NORTH);
		// The scroll pane takes CENTER, so it receives all the space left by the top panel and the
		// button column when the frame is resized.
		mainPanel.add(scroll);
		mainPanel.add(eastExternalPanel,BorderLayout.EAST);
		frame.setTitle(lang.get("title"));
		frame.setSize(FRAME_INITIAL_WIDTH,FRAME_INITIAL_HEIGHT);
		frame.setMinimumSize(new Dimension(FRAME_MINIMUM_WIDTH,FRAME_MINIMUM_HEIGHT));
		frame.getContentPane().add(mainPanel);

	}



	/**
	 * Set frame handlers.
	 */
	private void setHandlers() {

		// Set Enter key handler on table
		customerTable.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "edit");
		customerTable.getActionMap().put("edit", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				buttonEdit.doClick();
			}
		});

		// Set reset action
		final Action reset = new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				buttonReset.doClick();
			}
		};
		// Set search action
		final Action search = new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				buttonSearch.doClick();
			}
		};

		// Set Escape handler in search fields
		firstNameSearchField.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "reset");
		// The same Action instance is registered in both fields, so Escape clears the filter from
		// either one.
		firstNameSearchField.getActionMap().put("reset", reset);
		lastNameSearchField.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "reset");
		lastNameSearchField.getActionMap().put("reset", reset);

		// Set search handler in search fields
		firstNameSearchField.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "search");
		firstNameSearchField.getActionMap().put("search", search);
		lastNameSearchField.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "search");
		lastNameSearchField.getActionMap().put("search", search);

		// Set bindings for the main window actions
		frame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("control S"), "save");
		frame.getRootPane().getActionMap().put("save", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				buttonSave.doClick();
			}
		});
		frame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("control Z"), "undo");
		frame.getRootPane().getActionMap().put("undo", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				buttonUndo.doClick();
			}
		});
		frame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("shift control Z"), "redo");
		frame.getRootPane().getActionMap().put("redo", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				buttonRedo.doClick();
			}
		});
		frame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("control O"), "settings");
		frame.getRootPane().getActionMap().put("settings", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				buttonSettings.doClick();
			}
		});
		// An action name with no entry in the table's action map leaves the key unconsumed, so
		// Ctrl+A passes on to the root pane's add binding below.
		customerTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("control A"), "none"); // not the table's select-all
		frame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("control A"), "add");
		frame.getRootPane().getActionMap().put("add", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				buttonAdd.doClick();
			}
		});
		frame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("control E"), "edit");
		frame.getRootPane().getActionMap().put("edit", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				buttonEdit.doClick();
			}
		});
		frame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("DELETE"), "remove");
		frame.getRootPane().getActionMap().put("remove", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				buttonRemove.doClick();
			}
		});
		// A typed-character stroke matches the '+' character whatever key combination produces it,
		// whereas the minus binding below matches a press of the minus key itself.
		frame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("typed +"), "incStamp");
		frame.getRootPane().getActionMap().put("incStamp", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				buttonIncStamp.doClick();
			}
		});
		frame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("MINUS"), "decStamp");
		frame.getRootPane().getActionMap().put("decStamp", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				buttonDecStamp.doClick();
			}
		});

		// Set click handler on Add button
		buttonAdd.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				mainViewObserver.commandAdd();
			}
		});

		// Set click handler on Edit button
		buttonEdit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// getSelectedRow gives -1 when nothing is selected, and the handler treats an
					// ArrayIndexOutOfBoundsException from the lookup as no selection, showing a
					// warning instead of sending a command. No row sorter is installed, so the
					// view row index is used directly as the model index.
					mainViewObserver.commandEdit(tableModel.getCustomer(customerTable.getSelectedRow()));
				} catch (ArrayIndexOutOfBoundsException ex) {
					JOptionPane.showMessageDialog(null, lang.get("noCustomerSelected"), lang.get("warning"), JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});

		// Set click handler on Remove button
		buttonRemove.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Same selection check as Edit: when no row is selected, only the warning
					// appears.
					mainViewObserver.commandRemove(tableModel.getCustomer(customerTable.getSelectedRow()));
				} catch (ArrayIndexOutOfBoundsException ex) {
					JOptionPane.showMessageDialog(null, lang.get("noCustomerSelected"), lang.get("warning"), JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});

		// Set click handler on Inc. Stamp button
		buttonIncStamp.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Same selection check; the observer receives the selected customer and does
					// the stamp change itself.
					mainViewObserver.commandIncStamp(tableModel.getCustomer(customerTable.getSelectedRow()));
				} catch (ArrayIndexOutOfBoundsException ex) {
					JOptionPane.showMessageDialog(null, lang.get("noCustomerSelected"), lang.get("warning"), JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});

		// Set click handler on Dec. Stamp button
		buttonDecStamp.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Same selection check as the increase button.
					mainViewObserver.commandDecStamp(tableModel.getCustomer(customerTable.getSelectedRow()));
				} catch (ArrayIndexOutOfBoundsException ex) {
					JOptionPane.showMessageDialog(null, lang.get("noCustomerSelected"), lang.get("warning"), JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});

		// Set click handler on Search button
		buttonSearch.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Arguments are passed last name first, as commandSearch expects, even though the
				// fields appear first name first on screen.
				mainViewObserver.commandSearch(lastNameSearchField.getText(),firstNameSearchField.getText());
			}
		});

		// Set click handler on Reset button
		buttonReset.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// setText(null) empties both fields, and the search then runs with two empty
				// strings, the same values commandSearch would get from the cleared fields.
				firstNameSearchField.setText(null);
				lastNameSearchField.setText(null);
				mainViewObserver.commandSearch("","");
				System.out.println(frame.getSize());
			}
		});

		// Set click handler on Save button
		buttonSave.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// This is the same call the close prompt makes when the user answers Yes.
				mainViewObserver.commandSave();
			}
		});

		// Set click handler on Undo button
		buttonUndo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				mainViewObserver.commandUndo();
			}
		});

		// Set click handler on Redo button
		buttonRedo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				mainViewObserver.commandRedo();
			}
		});

		// Set click handler on Settings button
		buttonSettings.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				mainViewObserver.commandSettings();
			}
		});

	}

	@Override
	public void attachMainViewObserver(MainViewObserver mainViewObserver) {
		// Replaces any earlier observer; only one observer receives commands at a time.
		this.mainViewObserver = mainViewObserver;
	}

	@Override
	public void addCustomer(final Customer customer) {
		// setTable must have run first, because tableModel starts null; repaint and revalidate
		// then refresh the table after the model change.
		tableModel.addCustomer(customer);
		customerTable.repaint();
		customerTable.revalidate();
	}

	@Override
	public Frame getFrame() {
		// Callers make the frame visible; the constructor never does.
		return frame;
	}

	@Override
	public void removeCustomer(final Customer customer) {
		// Same precondition as addCustomer: setTable must already have installed a model.
		tableModel.removeCustomer(customer);
		customerTable.repaint();
		customerTable.revalidate();
	}

	@Override
	public void setButtonSaveEnabled(final boolean enabled) {
		// The close prompt in dispose also reads this state to decide whether there are unsaved
		// changes.
		buttonSave.setEnabled(enabled);
	}

	@Override
	public void setButtonUndoEnabled(final boolean enabled) {
		// Disabling Undo also blocks Ctrl+Z, because that binding only clicks the button.
		buttonUndo.setEnabled(enabled);
	}

	@Override
	public void setButtonRedoEnabled(final boolean enabled) {
		// Disabling Redo also blocks Shift+Ctrl+Z, for the same reason.
		buttonRedo.setEnabled(enabled);
	}

	@Override
	public void setTable(final Collection<Customer> customerList) {

		// Set table model
		tableModel = new CustomerTableModel(customerList);
		customerTable.setModel(tableModel);
		// With auto-resize off, the columns keep the widths set below, and the scroll pane's
		// horizontal bar takes over when they exceed the view.
		customerTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Table columns sizes
		customerTable.getColumnModel().getColumn(ID_POSITION).setPreferredWidth(NUMBERS_PREF_WIDTH);
		customerTable.getColumnModel().getColumn(LAST_NAME_POSITION).setPreferredWidth(NAMES_PREF_WIDTH);
		customerTable.getColumnModel().getColumn(FIRST_NAME_POSITION).setPreferredWidth(NAMES_PREF_WIDTH);
		customerTable.getColumnModel().getColumn(STAMPS_POSITION).setPreferredWidth(STAMPS_PREF_WIDTH);
		customerTable.getColumnModel().getColumn(ROAD_KIND_POSITION).setPreferredWidth(ROADS_PREF_WIDTH);
		customerTable.getColumnModel().getColumn(ADDRESS_POSITION).setPreferredWidth(NAMES_PREF_WIDTH);
		customerTable.getColumnModel().getColumn(CIVIC_NUMBER_POSITION).setPreferredWidth(NUMBERS_PREF_WIDTH);
		customerTable.getColumnModel().getColumn(DISTRICT_POSITION).setPreferredWidth(LOCATIONS_PREF_WIDTH);
		customerTable.getColumnModel().getColumn(CITY_POSITION).setPreferredWidth(LOCATIONS_PREF_WIDTH);
		customerTable.getColumnModel().getColumn(POSTAL_CODE_POSITION).setPreferredWidth(STAMPS_PREF_WIDTH);
		customerTable.getColumnModel().getColumn(CUSTOMER_AGE_POSITION).setPreferredWidth(NUMBERS_PREF_WIDTH);
		customerTable.getColumnModel().getColumn(LAST_RENEWAL_POSITION).setPreferredWidth(PROVINCES_PREF_WIDTH);
		customerTable.getColumnModel().getColumn(PHONE_NUMBER_POSITION).setPreferredWidth(PHONE_PREF_WIDTH);
		customerTable.getColumnModel().getColumn(MOBILE_NUMBER_POSITION).setPreferredWidth(PHONE_PREF_WIDTH);
		customerTable.getColumnModel().getColumn(PROVINCE_POSITION).setPreferredWidth(PROVINCES_PREF_WIDTH);
		customerTable.getColumnModel().getColumn(EMAIL_POSITION).setPreferredWidth(EMAIL_PREF_WIDTH);
		customerTable.getColumnModel().getColumn(ALT_EMAIL_POSITION).setPreferredWidth(EMAIL_PREF_WIDTH);

		customerTable.repaint();
		customerTable.revalidate();
	}

}
