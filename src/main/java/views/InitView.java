/*
 * Shows a borderless startup window that holds the logo image from the resources folder, sized to
 * the image and centered on screen.
 */
package views;

import controller.Controller;

import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class InitView {
    private final JWindow window = new JWindow();

    public InitView() {
        final JLabel logoLabel =
            new JLabel(new ImageIcon(Controller.getResourcesPath() +
                "images" + File.separator
                + "logoInit.png"));
        final JPanel panel = new JPanel();

        panel.add(logoLabel);

        window.getContentPane().add(panel);
        window.setSize(logoLabel.getPreferredSize());
        window.setLocationRelativeTo(null);
        //Show it
        window.setVisible(true);
    }

    /**
     * Exposes the window so a caller can hide or dispose of it, since nothing here closes it.
     */
    public JWindow getWindow() { return window; }
}
