/*
 * A group-tool frame with four buttons in one row and a read-only text area. The panel is both the
 * buttons' listener and the listener of the MultiTool it creates. actionPerformed tells the cases
 * apart by the event source: each button maps to one tool call, and any other source is treated as
 * a tool message.
 */
package monitors;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import mainframe.MIFrame;

import multitool.MultiTool;

/**
 * The group tool's frame: its buttons drive the MultiTool, and every message the tool sends is
 * shown in the text area.
 */
public class MultiPanel extends MIFrame implements ActionListener {

    private JTextArea messages;
    private MultiTool tool;
    private JButton load;
    private JButton connect;
    private JButton send;
    private JButton start;

    public MultiPanel() {
        super(450, 300, "Multi Tool", true, true);
        messages = new JTextArea();
        // Not editable, so only appended messages appear.
        messages.setEditable(false);
        tool = new MultiTool(this);
        JPanel buttons = new JPanel(new GridLayout(1, 4));
        load = addButton("Load script", buttons);
        connect = addButton("Connect", buttons);
        send = addButton("Send files", buttons);
        start = addButton("Start", buttons);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(messages), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    private JButton addButton(String label, JPanel panel) {
        JButton button = new JButton(label);
        button.addActionListener(this);
        panel.add(button);
        return button;
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == load) {
            // The chooser opens in the working directory; the tool processes the file only when
            // the user approves a choice.
            JFileChooser chooser = new JFileChooser(new File("."));
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                tool.process(chooser.getSelectedFile());
            }
        } else if (source == connect) {
            tool.addClient();
        } else if (source == send) {
            tool.sendFiles();
        } else if (source == start) {
            tool.executeGroupScript();
        } else {
            // Each message goes on its own line.
            messages.append(e.getActionCommand() + "\n");
        }
    }
}
