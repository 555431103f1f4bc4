/*
 * Builds and places each internal frame in turn: the console, the monitor, the net client, the
 * Alice interface and the group tool. The robot's MNS and the NNS are registered as listeners of
 * each other. The net client and its decoder are then pointed at each other. The Alice interface
 * is put first in the NNS sensor list, and only then is its thread started.
 */
package mainframe;

import brain.NetClient.NetDecoder;
import brain.NetClient.RobotClient;
import brain.alice.AliceBasedInterface;
import brain.alice.AliceDecoder;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import monitors.BioMonitor;
import monitors.CommCenter;
import monitors.MultiPanel;

import nns.NNS;

import robot.Robot;

/**
 * The robot desktop and the program's start: it builds the robot, joins the NNS to its motor
 * system and shows the console, the BioMonitor, the net client, the Alice frame and the group
 * tool.
 */
public class MainFrame extends JFrame {

    public static Font CrideBFont = new Font("SansSerif", Font.BOLD, 12);
    public static Font CrideNFont = new Font("SansSerif", Font.PLAIN, 12);

    private JDesktopPane desktop = new JDesktopPane();
    private RobotClient client;
    private AliceBasedInterface abi;

    public MainFrame() {
        super("Robot");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setContentPane(desktop);
        setSize(1280, 900);
        // shown first, so the frames that draw into it have a screen
        setVisible(true);

        // The console is created on this first request; from then on CommCenter sends messages
        // into it instead of only printing them.
        place(CommCenter.getConsole(), 0, 560);
        place(new BioMonitor(), 0, 0);

        // This first use of Robot.motorsystem loads Robot, which builds the MNS with its parts and
        // starts its thread.
        NNS nns = new NNS(Robot.motorsystem);
        // The MNS is registered on the NNS and the NNS on the MNS, so each hears the other's
        // events.
        nns.addListener(Robot.motorsystem);
        Robot.motorsystem.addListener(nns);

        MIFrame net = new MIFrame(450, 260, "Net client", false, true);
        JTextArea response = new JTextArea();
        final JTextField message = new JTextField();
        NetDecoder netDecoder = (NetDecoder) nns.getSensor("netclient");
        client = new RobotClient(response, message, netDecoder);
        // The decoder is given the client only once the client exists, since the two refer to each
        // other.
        netDecoder.setClient(client);
        // Pressing Enter in the message field calls sendMessage on the client.
        message.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                client.sendMessage();
            }
        });
        JButton startClient = new JButton("Start client");
        // The client itself is this button's action listener.
        startClient.addActionListener(client);
        JButton who = new JButton("Who");
        who.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                client.whoInquire();
            }
        });
        JButton whisper = new JButton("Whisper");
        whisper.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                client.whisperMethod();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(startClient);
        buttons.add(who);
        buttons.add(whisper);
        net.getContentPane().add(new JScrollPane(response), BorderLayout.CENTER);
        net.getContentPane().add(message, BorderLayout.NORTH);
        net.getContentPane().add(buttons, BorderLayout.SOUTH);
        place(net, 410, 0);

        MIFrame alice = new MIFrame(450, 280, "Alice", false, true);
        JTextArea display = new JTextArea();
        final JTextField input = new JTextField();
        abi = new AliceBasedInterface(display, (AliceDecoder) nns.getSensor("aliceclient"));
        // NNS hands speech to the first module whose name starts with "alice"
        nns.getSensors().add(0, abi);
        input.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                abi.actionPerformed(e);
                // The field is cleared only after the interface has taken the line.
                input.setText("");
            }
        });
        alice.getContentPane().add(new JScrollPane(display), BorderLayout.CENTER);
        alice.getContentPane().add(input, BorderLayout.SOUTH);
        place(alice, 410, 270);
        // Started only after it is first in the sensor list and its frame is on the desktop.
        abi.start();

        place(new MultiPanel(), 610, 560);
    }

    /**
     * Internal frames start hidden, so each one is shown after it is placed and added.
     */
    private void place(MIFrame frame, int x, int y) {
        frame.setLocation(x, y);
        desktop.add(frame);
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        new MainFrame();
    }
}
