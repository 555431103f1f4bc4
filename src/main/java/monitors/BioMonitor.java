/*
 * An internal frame for watching and steering the bio state. It shows a BioDataPanel, a combo box
 * of mood names, Feed and Remove Food buttons, and a Robot menu with Exit. The constructor reads
 * mood names from GlobalState and installs the panel as the display of the global mood, which it
 * casts to ZeroMood. Choosing a name sets the template mood in GlobalState. vetoableChange asks
 * for confirmation before a close and swaps the display out meanwhile. actionPerformed dispatches
 * the menu and button commands.
 */
package monitors;

import fenlador.DynamicMood;
import fenlador.GlobalState;
import fenlador.ZeroMood;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.BevelBorder;

import mainframe.MIFrame;
import mainframe.RobotTree;

public class BioMonitor
    extends MIFrame
    implements ActionListener, VetoableChangeListener {

    private JMenuBar menuBar;
    RobotTree robotTree;
    JPanel jpane;
    private JButton feed;
    private JButton starve;

    public BioMonitor() {
        super(0, 0, "Bio Monitor (Control) Panel", true, false);
        // Registering itself routes every close attempt, including the Exit menu's setClosed,
        // through vetoableChange.
        addVetoableChangeListener(this);
        setJMenuBar(createMenuBar());
        super.setSize(new Dimension(400,550));
        GridBagLayout mainGrid = new GridBagLayout();
        getContentPane().setLayout(mainGrid);
        GridBagConstraints mainC = new GridBagConstraints();
        mainC.fill = GridBagConstraints.BOTH;

        JLabel label = new JLabel();
        mainC.fill = GridBagConstraints.BOTH;
        mainC.anchor = GridBagConstraints.NORTH;
        // The title label fills row 0 across ten grid columns.
        add(label, mainC, 0, 0, 10, 1);
        label.setBorder(BorderFactory.createTitledBorder("BioMonitor"));
        JPanel devPanel = new JPanel();
        GridBagConstraints devC = new GridBagConstraints();
        GridBagLayout devG = new GridBagLayout();
        devPanel.setLayout(devG);
        devPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        // Each element must be a DynamicMood; the combo lists names in the same order as
        // GlobalState holds the moods.
        Vector moods = GlobalState.getMoods();
        Vector moodnames = new Vector();

        for (int a = 0; a < moods.size(); a++) {
            moodnames.add(((DynamicMood) moods.get(a)).getname());
        }
        JComboBox moodSelector = new JComboBox(moodnames);
        moodSelector.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent evt) {
                        Object item = evt.getItem();
                        // Item listeners also fire on deselection; the SELECTED check sets the
                        // template mood once per change, from the new item.
                        if (evt.getStateChange() == ItemEvent.SELECTED) {
                            GlobalState.setTemplateMood( (String) item);
                        }
                    }
                });

        // Non-zero weights let the monitor panel, in rows 1 to 7, take the frame's extra space.
        mainC.weightx=100d;
        mainC.weighty=100d;
        mainC.fill = GridBagConstraints.BOTH;
        BioDataPanel dbpanel=new BioDataPanel();
        dbpanel.setBorder(BorderFactory.createTitledBorder("Monitor"));
        add(dbpanel,mainC,0,1,10,7);


        // Zero vertical weight keeps the combo box at its own height in row 9.
        mainC.weighty=0d;
        mainC.weightx=100d;
        mainC.fill = GridBagConstraints.HORIZONTAL;
        add(moodSelector,mainC,0,9,10,1);
        ((ZeroMood)GlobalState.getGlobalMood()).setDisplay(dbpanel);
        GridBagLayout gridbagLayout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        // The buttons use their own constraints, sharing row 10 in columns 0 and 1 with horizontal
        // fill.
        constraints.fill=GridBagConstraints.HORIZONTAL;
        constraints.weightx=100d;
        constraints.weighty=0d;
        feed=new JButton("Feed");
        feed.setActionCommand("feed");
        feed.addActionListener(this);
        add(feed,constraints,0,10,1,1);
        starve=new JButton("Remove Food");
        starve.setActionCommand("starve");
        starve.addActionListener(this);
        add(starve,constraints,1,10,1,1);
        repaint();
    }

    public void vetoableChange(PropertyChangeEvent event)
        throws PropertyVetoException {
        String name = event.getPropertyName();
        Object value = event.getNewValue();

        // The panel is detached while the confirmation dialog is shown, and attached again when
        // the close is vetoed.
        if (name.equals("closed") && value.equals(Boolean.TRUE)) {
            // The current display is saved first so a veto can restore the same panel.
            BioDataPanel shown = ((ZeroMood)GlobalState.getGlobalMood()).getDisplay();
            // check to be sure that it's ok to close this window
            if (((ZeroMood)GlobalState.getGlobalMood()).getDisplay() != null)
          ((ZeroMood)GlobalState.getGlobalMood()).setDisplay(null);

            int result = JOptionPane.showInternalConfirmDialog(this,
                    "OK to close?");
            // Any answer but Yes, including No, Cancel or dismissing the dialog, throws the veto
            // and keeps the frame open.
            if (result != JOptionPane.YES_OPTION) {
                ((ZeroMood)GlobalState.getGlobalMood()).setDisplay(shown);
                throw new PropertyVetoException("Cancelled", event);
            }
        }
    }

    /**
     * The passed constraints object is changed in place, so settings from the caller's earlier
     * calls carry over to later ones.
     */
    public void add(Component c, GridBagConstraints gbc,
                    int x, int y, int w, int h) {
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
        getContentPane().add(c, gbc);
    }

    /**
     * Same placement as the other add, but into any container using a GridBagLayout.
     */
    public void add(Container cont, Component c, GridBagConstraints gbc,
                    int x, int y, int w, int h) {
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
        cont.add(c, gbc);
    }

    /**
     * Major ticks every 25 and minor every 5, with labels at the major ticks; e.g. 0..100 is
     * labelled 0, 25, 50, 75, 100.
     */
    protected JSlider createJSlider(int min, int max, String name) {
        JSlider slider = new JSlider(min, max);
        slider.setName(name);
        slider.setPaintTicks(true);
        int tickSpacing = 25;
        slider.setMajorTickSpacing(tickSpacing);
        tickSpacing = 5;
        slider.setMinorTickSpacing(tickSpacing);
        slider.setPaintLabels(true);
        return slider;
    }

      /**
       * A single Robot menu holding Exit, whose command "exit" is handled in actionPerformed.
       */
      private JMenuBar createMenuBar() {
             menuBar = new JMenuBar();
             JMenu menu = new JMenu("Robot");
             menuBar.add(menu);
             addJMitem("Exit", "exit", menu);
             return menuBar;
      }

      /**
       * The label becomes the item's name, while actionPerformed matches on the separate action
       * command.
       */
      private void addJMitem(String label, String aComm, JMenu menu) {
          JMenuItem menuItem = new JMenuItem(label);
          menuItem.setName(label);
          menuItem.setActionCommand(aComm);
          menuItem.addActionListener(this);
          menu.add(menuItem);
      }
      public void actionPerformed(ActionEvent e){
          String name=e.getActionCommand();
             // Matched ignoring case; a veto from vetoableChange, or any other exception from
             // setClosed, is caught here and only printed.
             if (name .equalsIgnoreCase("exit")){
              try {
              setClosed(true);
              }catch (Exception ev){
                  System.out.println(" this is not yet implemented");
              }

                 }
             else if (name.equals("feed") || name.equals("starve")) {
                 // Feed and Remove Food raise and lower the template mood's energy by 0.1.
                 DynamicMood template = (DynamicMood) GlobalState.getCurrentMoods().get(1);
                 // For example, an energy of 0.5 becomes 0.6 after Feed or 0.4 after Remove Food;
                 // no bounds are applied here.
                 double step = name.equals("feed") ? 0.1 : -0.1;
                 template.setParameter("energy", template.getParameter("energy") + step);
             }

      }
}
