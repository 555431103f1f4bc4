/*
 * Sets the title and size once; resizing and maximizing are always on, while closing and
 * iconifying are the caller's choice.
 */
package mainframe;

import javax.swing.JInternalFrame;

/**
 * An internal frame of the robot desktop, resizable and maximizable.
 */
public class MIFrame extends JInternalFrame {

    public MIFrame(int width, int height, String title, boolean closable, boolean iconifiable) {
        super(title, true, closable, true, iconifiable);
        setSize(width, height);
    }
}
