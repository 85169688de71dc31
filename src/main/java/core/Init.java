package core;

import controller.Controller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;

import model.Model;

import views.InitView;
import views.MainView;
import views.SettingsView;

/**
 * @class Init
 * <p>
 * Application's entry point.
 */
public class Init {

    /**
     * Application's entry point.
     *
     * @param args Not used.
     * @throws IOException   Thrown when there is a problem with an input and/or output stream.
     * @throws URISyntaxException Thrown when a string is not correctly parsed as URI.
     */
    public static void main(String[] args) throws IOException, URISyntaxException {
        // Runs before any view or the model is built, so the resources folder is in place before
        // anything reads from it.
        checkProgramResources(System.getProperty("os.name").startsWith("Windows"));

        /*
        Initialization loop: if there is a failure in connecting to the database, we go back to the
        startup settings window, then restart from scratch.
         */
        InitView init = new InitView();
        try {
            // Any exception here, including a failed database connection, leads to the settings
            // window and a full restart.
            new Controller(init, new Model(), new MainView());
        } catch (Exception e) {
            e.printStackTrace();
            new SettingsView(null, null);
            init.getWindow().dispose();
            // args is never read, so null is acceptable; each retry also re-runs the resources
            // check.
            main(null);
        }
    }

    /**
     * Method to check if the Resources folder, which contains all the required program's resources,
     * already exists. If it doesn't, it is created, then the resources package is unpacked into
     * the just-created folder.
     *
     * @param isSystemWindows True if the client is running Windows OS.
     */
    public static void checkProgramResources(boolean isSystemWindows) {
        File resourcesFolder = new File(Controller.getResourcesPath());
        File languagesFolder = new File(Controller.getResourcesPath() + "languages");
        File imagesFolder = new File(Controller.getResourcesPath() + "images");
        // If any one of the three folders is missing, the whole package is unpacked again,
        // overwriting files already there. mkdir on an existing folder does nothing.
        if (!resourcesFolder.exists() || !languagesFolder.exists() || !imagesFolder.exists()) {
            resourcesFolder.mkdir();
            unpackProgramResources(resourcesFolder);
        }
    }

    /**
     * Method to unpack the compressed ZIP program's resources, and to place them in the previously
     * created Resources folder.
     *
     * @param targetFolder Folder where to unpack all the files contained into the ZIP package.
     */
    private static void unpackProgramResources(File targetFolder) {
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];

        // The package is read from the classpath root.
        ZipInputStream resourcesZip = new ZipInputStream(Init.class.getResourceAsStream("/resources.zip"));

        try {
            for (ZipEntry entry = resourcesZip.getNextEntry(); entry != null;
                 entry = resourcesZip.getNextEntry()) {
                File currentFile = new File(targetFolder.getPath() + File.separator + entry.getName());
                if (!entry.isDirectory()) {
                    FileOutputStream outputStream = new FileOutputStream(currentFile);
                    int length;
                    // read returns -1 at the end of the current entry, so each file gets only its
                    // own bytes; getNextEntry then moves on.
                    while ((length = resourcesZip.read(buffer)) > 0)
                        outputStream.write(buffer, 0, length);
                    outputStream.close();
                } else {
                    // mkdir creates only one level, so each directory entry must come before the
                    // entries inside it in the archive.
                    currentFile.mkdir();
                }
            }
            resourcesZip.closeEntry();
            resourcesZip.close();
        } catch (IOException e) {
            // Any I/O error while unpacking ends the program with status 1.
            JOptionPane.showMessageDialog(null, "Unable to unpack program resources.", "Fatal Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

}
