/*
 * Callbacks the settings dialog uses to check for unsaved data and to report saved changes.
 */
package views;

public interface SettingsViewObserver {
	public boolean isDataSaved();
	public void refreshSettings(boolean hasDBPathChanged);
}
