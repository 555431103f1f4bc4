/*
 * An internal console frame with five tabs. Four read-only text areas hold the Main, Errors, Debug
 * and Bio messages, and a Tools tab has two buttons. Each process method appends the message's
 * text and a newline to its area, then repaints. processDebug clears its area instead when the
 * message ends in a "clean" command. The Tools buttons toggle debug output and logging through
 * CommCenter's static methods.
 */
package monitors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.UIManager;

import mainframe.MIFrame;
import mainframe.MainFrame;

public class CoLsole
                      extends MIFrame implements ActionListener
{

    private JTabbedPane pane;
    private JViewport port;
    private JTextArea messMain;
    private JTextArea messError;
    private JTextArea messDebug;
    private JTextArea messBio;
    private JButton debug;
    private JButton logs;

    /**
     * Package-private, so the console is built only from code in the monitors package.
     */
    CoLsole(int width, int height) {
        super(width, height, "CoLsole", true, false);
        System.out.println("Starting colsole");
        try {
            // Sets the look and feel for the whole Swing application before any component here is
            // made; a failure is only printed and the build continues.
            UIManager.setLookAndFeel(UIManager.
                                     getCrossPlatformLookAndFeelClassName());
        }
        catch (Exception exc) {
            System.err.println("Error loading L&F: " + exc);
        }

       pane = new JTabbedPane();
       pane.setFont(MainFrame.CrideBFont);

       JPanel panel=new JPanel();
       JScrollPane scroller=new JScrollPane();
       // port is reused for each tab and ends up holding the Bio tab's viewport; autoscroll is set
       // only on this first one.
       port=scroller.getViewport();
       port.setAutoscrolls(true);
       messMain = new JTextArea();
       messMain.setFont(MainFrame.CrideNFont);
       messMain.setEditable(false);
       messMain.setCaretColor(Color.RED);
       messMain.setLineWrap(true);
       messMain.setText("Main messages");
       // The text area becomes the view of the scroll pane's viewport.
       port.add(messMain);
       panel = new JPanel();
       panel.setFont(MainFrame.CrideBFont);
       panel.setLayout(new BorderLayout());
       // "Center" is the string form of BorderLayout's centre region, so the scroller fills the
       // tab.
       panel.add("Center", scroller);
       String label="Main";
       pane.addTab(label, panel);

       panel=new JPanel();
       panel.setFont(MainFrame.CrideBFont);

       scroller=new JScrollPane();
       port=scroller.getViewport();

       messError = new JTextArea();
       messError.setFont(MainFrame.CrideNFont);
       messError.setEditable(false);
       messError.setCaretColor(Color.GREEN);
       messError.setLineWrap(true);
       messError.setText("Error messasges");
       port.add(messError);
       panel.setLayout(new BorderLayout());
       panel.add("Center", scroller);
       label="Errors";
       pane.addTab(label, panel);

       panel=new JPanel();
       scroller=new JScrollPane();
       port=scroller.getViewport();
       messDebug = new JTextArea();
       messDebug.setFont(MainFrame.CrideNFont);
       messDebug.setLineWrap(true);
       messDebug.setText("Debug messasges");
       messDebug.setEditable(false);
       port.add(messDebug);
       panel.setLayout(new BorderLayout());
       panel.add("Center", scroller);
       label="Debug";
       pane.addTab(label, panel);

       panel=new JPanel();
       scroller=new JScrollPane();
       port=scroller.getViewport();
       messBio = new JTextArea();
       messBio.setFont(MainFrame.CrideNFont);
       messBio.setLineWrap(true);
       messBio.setText("Bio messasges");
       messBio.setEditable(false);
       port.add(messBio);
       panel.setLayout(new BorderLayout());
       panel.add("Center", scroller);
       label="Bio messages";
       pane.addTab(label, panel);

       panel=new JPanel();
       // One row of two cells gives the debug and logs buttons equal widths.
       panel.setLayout(new GridLayout(1,2));
       debug=new JButton("debug");
       debug.addActionListener(this);
       debug.setActionCommand("debug");
       panel.add(debug);
       logs=new JButton("logs");
       logs.addActionListener(this);
       logs.setActionCommand("logs");
       panel.add(logs);
       label="Tools";
       pane.addTab(label,panel);

       getContentPane().add(pane);
    }

    public void processMessage(Object message)
{
    messMain.append(message.toString()+'\n');
    repaint();
}

    public void processError(Object message)
{
    messError.append(message.toString()+'\n');
    repaint();

}

    public void processDebug(Object message) {
    // a message ending in "clean" (after the last ':') clears the debug tab
    String text=message.toString();
    // Only the part after the last ':' is tested, and startsWith also matches longer words:
    // "Debug: clean" gives "clean" and clears the tab, "cleanup" clears too, and text with no ':'
    // is tested whole, since lastIndexOf returns -1.
    text=text.substring(text.lastIndexOf(':')+1);
    text=text.trim();
    if (text.startsWith("clean") )
        messDebug.setText("");
    else messDebug.append(message.toString()+'\n');
    repaint();

}

    public void processBio(Object message) {
        // Bio messages are kept apart from the main log, one per line.
        messBio.append(message.toString()+'\n');
        repaint();


    }

    public void actionPerformed(ActionEvent e) {
       // Commands are matched against each button's own action command, ignoring case, and both
       // call static CommCenter toggles.
       if (e.getActionCommand().equalsIgnoreCase(debug.getActionCommand()))
           CommCenter.toggleDebug();
         else if (e.getActionCommand().equalsIgnoreCase(logs.getActionCommand()))
         CommCenter.toggleLogging();
    }
}
