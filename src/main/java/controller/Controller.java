package controller;

import controller.command.AbstractCommand;
import controller.command.AddCommand;
import controller.command.CommandObserver;
import controller.command.DecStampCommand;
import controller.command.EditCommand;
import controller.command.IncStampCommand;
import controller.command.RemoveCommand;

import core.Language;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;

import model.Customer;
import model.ModelInterface;

import views.FormView;
import views.InitView;
import views.MainView;
import views.MainViewInterface;
import views.MainViewObserver;
import views.SettingsView;
import views.SettingsViewObserver;

public class Controller implements MainViewObserver, CommandObserver, SettingsViewObserver{

	private MainViewInterface view;
	private ModelInterface model;
	
	/**
	 * Together with redoableCommands this forms one undo/redo stack. Undo moves the last entry
	 * here over there, redo moves it back, and any new command empties the redo list.
	 */
	private final List<AbstractCommand> commandHistory = new ArrayList<AbstractCommand>(); //History of all the executed commands
	private final List<AbstractCommand> redoableCommands = new ArrayList<AbstractCommand>(); //All the commands that can be redo'ed
	/**
	 * Compared by reference with the last history entry to decide whether the data is saved.
	 */
	private AbstractCommand lastSavedCommand; //Last command in the history when the DB was saved (null if none)

	/**
	 * Initialize the controller, observes the MainView and call the setTable method
	 * @param init the initial window, disposed once the main view is ready
	 * @param model the model of the program
	 * @param view the MainView
	 */
	public Controller(InitView init, ModelInterface model, MainViewInterface view) {
		
		this.model = model;
		this.view = view;
		
		view.attachMainViewObserver(this);
		view.setTable(model.getCustomerList());
		
		// Sets the save, undo and redo buttons for the empty history before the frame is shown.
		refreshButtons();
		
		init.getWindow().dispose();
		view.getFrame().setVisible(true);
	}
	
	/**
	 * Returns a list containing, for each language file in the resources folder, the language code
	 * and the language name; the current language comes first
	 * @return a list of [code, name] pairs
	 */
	public static List<List<String>> getAvailableLanguages(){
		
		List<List<String>> returnValue = new ArrayList<List<String>>();
		
		// The current language code, in the same five-character form used as the prefix of
		// language file names, such as "en_GB".
		String currentLang = getSettings()[1];
		Language lang = Language.getLang();
		
		File languageFolder = new File(getResourcesPath()+"languages"+File.separator);
		
		//dislocate the current lang to the first element
		returnValue.add(new ArrayList<String>());
		returnValue.get(0).add(currentLang);
		returnValue.get(0).add(lang.get("languageName"));
		
		// Each file's first five characters are taken as its code, so every file name must be at
		// least five characters long.
		for(File f : languageFolder.listFiles())
			if(!f.getName().substring(0, 5).equals(currentLang)){
				List<String> list = new ArrayList<String>();
				list.add(f.getName().substring(0, 5));
				
				//name of the lang
				String languageName = null;
				try{
					//reads the lines until the language name is found
					BufferedReader reader = new BufferedReader(new FileReader(getResourcesPath()+"languages"+File.separator+f.getName()));
					languageName = reader.readLine();
					// If no "languageName" line exists, readLine returns null and the catch below
					// ends the program.
					while(!languageName.startsWith("languageName"))
						languageName = reader.readLine();
					reader.close();
				}catch(Exception e){
					JOptionPane.showMessageDialog(null, "Language file corrupted: "+e.getMessage(), "Fatal Error", JOptionPane.ERROR_MESSAGE);
					System.exit(1);
				}
				
				// 13 skips "languageName=", which is 12 characters plus '='.
				list.add(languageName.substring(13));
				returnValue.add(list);
			}
		
		return returnValue;
	}
	/**
	 * Creates the settings file
	 * @param dbPath the dbPath of the parameter
	 * @param language the language
	 */
	public static void createSettingsFile(String dbPath, String language){
		try{
			File settingsFile = new File(getResourcesPath()+"settings.cfg");
			// The file is recreated from scratch, so any other lines it held are lost.
			if(settingsFile.exists())
				settingsFile.delete();
			settingsFile.createNewFile();
			BufferedWriter writer = new BufferedWriter(new FileWriter(settingsFile));
			writer.write("dbPrefix="+dbPath);
			writer.newLine();
			writer.write("lang="+language);
			writer.close();
		}catch(IOException e){
			JOptionPane.showMessageDialog(null, "Unable to create settings file: "+e.getMessage(), "Fatal error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
	
	/**
	 * Returns the correct path based on the os
	 * @return the resource path
	 */
	public static String getResourcesPath(){
		if(System.getProperty("os.name").startsWith("Windows"))
			return System.getProperty("user.home")+File.separator+"AppData"+File.separator+"Local"+File.separator+"pbcm"+File.separator;
		else
			return System.getProperty("user.home")+File.separator+".pbcm"+File.separator;
	}
	
	/**
	 * Returns the settings set by the user
	 * @return an array containing the dbPrefix and the language, in that order
	 */
	public static String[] getSettings(){
		File settingsFile = new File(getResourcesPath()+"settings.cfg");
		if(!settingsFile.exists())
			createSettingsFile(File.separator, "en_GB");
		String dbPath,language; //settings temps
		try(BufferedReader buffer = new BufferedReader(new FileReader(settingsFile))){
			//dbPath
			dbPath = buffer.readLine();
			while(!dbPath.startsWith("dbPrefix"))
				dbPath = buffer.readLine();
			// 9 skips "dbPrefix=", which is 8 characters plus '='.
			dbPath = dbPath.substring(9);
			//language
			language = buffer.readLine();
			while(!language.startsWith("lang"))
				language = buffer.readLine();
			// 5 skips "lang=". The "lang" line must come after the "dbPrefix" line, because the
			// reader never goes back.
			language = language.substring(5);
		}catch(IOException e){
			//something goes wrong with the buffer, reset the file
			createSettingsFile(File.separator, "en_GB");
			// Retries with the default file just written.
			return getSettings();
		}
		return new String[]{dbPath,language};
	}
	
	/**
	 * Instatiates an AddCommand
	 */
	@Override
	public void commandAdd() {
		new AddCommand(model, view, this);
	}
	/**
	 * Instantiates an EditCommand
	 */
	@Override
	public void commandEdit(Customer customer) {
		new FormView(view.getFrame(), new EditCommand(model, view, this, customer), customer);
		
	}
	/**
	 * Deletes the selected customer
	 */
	@Override
	public void commandRemove(Customer customer) {
		new RemoveCommand(model, view, this, customer);
	}
	/**
	 * Increases by one the stamp of the customer
	 */
	@Override
	public void commandIncStamp(Customer customer) {
		new IncStampCommand(model, view, this, customer);
	}
	/**
	 * Decreases by one the stamp of the customer
	 */
	@Override
	public void commandDecStamp(Customer customer) {
		new DecStampCommand(model, view, this, customer);
	}
	/**
	 * Looks in the list and shows the users that match the parameters (or a part of it)
	 */
	@Override
	public void commandSearch(String lastName, String firstName) {
		Collection<Customer> customerList = model.getCustomerList();
		Collection<Customer> filteredList = new ArrayList<Customer>();
		
		for(Customer c : customerList){
			// Case-sensitive substring match. An empty field matches every customer.
			if(c.getLastName().contains(lastName) && c.getFirstName().contains(firstName))
				filteredList.add(c);
		}
		view.setTable(filteredList);
	}
	/**
	 * A command has been executed, add it to the history of commands
	 */
	@Override
	public void commandComplete(AbstractCommand command) {
		commandHistory.add(command);
		redoableCommands.clear(); //a new command ends what can be redone
		refreshButtons();
	}
	/**
	 * Saves the DB
	 */
	@Override
	public void commandSave() {
		model.saveDB();
		// Marks the current history position as saved, or marks the empty history when nothing is
		// left.
		if(!commandHistory.isEmpty())
			lastSavedCommand = commandHistory.get(commandHistory.size()-1);
		else
			lastSavedCommand = null;
		view.setButtonSaveEnabled(false);
		view.setTable(model.getCustomerList());
	}
	/**
	 * Undo the last command
	 */
	@Override
	public void commandUndo(){
		// Assumes a non-empty history. The undo button is enabled only in that case.
		AbstractCommand undoneCommand = commandHistory.get(commandHistory.size()-1);
		undoneCommand.unexecute();
		commandHistory.remove(undoneCommand);
		redoableCommands.add(undoneCommand);
		refreshButtons();
	}
	/**
	 * Redo's the last command undone
	 */
	@Override
	public void commandRedo(){
		AbstractCommand redoneCommand = redoableCommands.get(redoableCommands.size()-1);
		redoneCommand.execute();
		redoableCommands.remove(redoneCommand);
		commandHistory.add(redoneCommand);
		refreshButtons();
	}
	/**
	 * Opens up the setting view
	 */
	@Override
	public void commandSettings() {
		new SettingsView(view.getFrame(), this);
	}
	/**
	 * Returns true if the data is saved
	 * @return true if the current situation is saved
	 */
	@Override
	public boolean isDataSaved() {
		if(!commandHistory.isEmpty()){
			// Undoing past the save point makes this false, and redoing back to it makes it true
			// again.
			if(lastSavedCommand == commandHistory.get(commandHistory.size()-1))
				return true;
			else
				return false;
		}
		else
		if(lastSavedCommand == null)
			return true;
		else
			return false;
	}
	/**
	 * Reload the mainView with the new settings, reloading the DB if its path has changed
	 */
	@Override
	public void refreshSettings(boolean hasDBPathChanged) {
		if(hasDBPathChanged){
			try{
				// Commands in the history refer to the old data, so the history is dropped below
				// whether or not the reload succeeds.
				model.refreshDB();
				model.loadDB();
			}catch(Exception e){
				new SettingsView(view.getFrame(), this);
			}
			commandHistory.clear();
			redoableCommands.clear();
			lastSavedCommand = null;
		}
		// A fresh MainView is built so the new settings take effect. The observer and table must
		// be attached again.
		view.getFrame().setEnabled(false);
		view.getFrame().setVisible(false);
		view = new MainView();
		view.attachMainViewObserver(this);
		view.setTable(model.getCustomerList());
		refreshButtons();
		view.getFrame().setVisible(true);
	}
	/**
	 * Refresh the menu button when a command is executed
	 */
	@Override
	public void refreshButtons(){
		try{
			// get throws on an empty history, which sends control to the catch for that case.
			view.setButtonSaveEnabled(lastSavedCommand != commandHistory.get(commandHistory.size()-1));
		} catch (IndexOutOfBoundsException e){
			//empty history
			view.setButtonSaveEnabled(lastSavedCommand != null);
		}
		view.setButtonUndoEnabled(!commandHistory.isEmpty());
		view.setButtonRedoEnabled(!redoableCommands.isEmpty());
	}
}
