/*
 * Callback that receives a command once it reports completion.
 */
package controller.command;

public interface CommandObserver {
	void commandComplete(AbstractCommand command);
}
