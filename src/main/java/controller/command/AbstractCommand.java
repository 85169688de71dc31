package controller.command;

import model.Customer;
import model.ModelInterface;

import views.FormViewObserver;
import views.MainViewInterface;

public abstract class AbstractCommand implements FormViewObserver  {
		
	protected final ModelInterface model;
	protected final MainViewInterface view;
	
	private final CommandObserver observer; // The controller of the application
	
	public AbstractCommand(ModelInterface model, MainViewInterface view, CommandObserver observer){
		this.model = model;
		this.view = view;
		
		this.observer = observer;
	}
	/**
	 * This method is invoked when a FormView (observer) has completed its operation
	 * Alert the observed command-responsible Controller
	 */
	@Override
	public void done(Customer customer) {
		this.observer.commandComplete(this);
	}
	/**
	 * Executes the command
	 */
	public abstract void execute();
	/**
	 * Undo the command executed
	 */
	public abstract void unexecute();
}
