package core;

import controller.Controller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JOptionPane;

/**
 * @class Language
 * <p>
 * Singleton class that retrieves the strings from the program's language file.
 */
public final class Language {

    private static String currentLang;
    private static Language lang;

    private Language() {
        currentLang = Controller.getSettings()[1];
    }

    public static Language getLang() {
        if (lang == null || !currentLang.equals(Controller.getSettings()[1]))
            lang = new Language();
        return lang;
    }

    /**
     * Method that retrieves a String from the current language file.
     *
     * @param data The string to be retrieved from the language file.
     * @return The requested string.
     */
    public String get(String data) {
        String returnValue = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(Controller.getResourcesPath() + "languages" + File.separator + currentLang + ".lang"));
            returnValue = reader.readLine();
            while (!returnValue.startsWith(data + "=")) returnValue = reader.readLine();
            reader.close();
        } catch (Exception e) {
            /*
            If this error occurs, something went wrong, so no chance to recover: close app.
             */
            JOptionPane.showMessageDialog(null, "Language file corrupted: " + e.getMessage(), "Fatal Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
        return returnValue.substring((data + "=").length());
    }

}
