package chat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Stand-in for the group server that robots and the group tool talk through: one thread a client,
 * one line a message, words split on runs of spaces.
 * REGISTER name, BROADCAST text, WHISPER to text, INFORM text, WHO, FILE to filename (then the
 * sender's SEND and STOP lines go to "to"), GO from, BYE.
 * Start: java -cp target/classes chat.ChatServer [port], 7000 by default.
 */
public class ChatServer extends Thread {

    private ServerSocket server;
    private Hashtable clients = new Hashtable();

    public ChatServer(int port) throws IOException {
        super("ChatServer");
        server = new ServerSocket(port);
    }

    public void run() {
        try {
            while (true) {
                new Client(server.accept()).start();
            }
        } catch (IOException e) {
            System.out.println("ChatServer: " + e);
        }
    }

    private class Client extends Thread {

        private Socket socket;
        private PrintWriter out;
        private String name;
        /** where this client's SEND and STOP lines go while it sends a file */
        private Client fileTo;

        Client(Socket socket) {
            this.socket = socket;
        }

        void send(String line) {
            out.println(line);
        }

        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                out = new PrintWriter(socket.getOutputStream(), true);
                String line;
                while ((line = in.readLine()) != null && handle(line)) {
                }
            } catch (IOException e) {
            }
            if (name != null) {
                clients.remove(name);
            }
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        /**
         * Handles one line, and tells whether the connection stays open.
         */
        private boolean handle(String line) {
            String[] words = line.trim().split(" +", 3);
            String command = words[0].toUpperCase();
            String[] commandAndRest = line.trim().split(" +", 2);
            String rest = commandAndRest.length > 1 ? commandAndRest[1] : "";
            if (fileTo != null && (command.equals("SEND") || command.equals("STOP"))) {
                fileTo.send(line);
                if (command.equals("STOP")) {
                    fileTo = null;
                }
            } else if (command.equals("REGISTER") && words.length > 1 && !clients.containsKey(words[1])) {
                name = words[1];
                clients.put(name, this);
                send("WELCOME " + name);
            } else if (command.equals("REGISTER")) {
                send("ERROR name missing or taken");
            } else if (command.equals("BYE")) {
                send("GOOD-BYE!");
                return false;
            } else if (name == null) {
                send("ERROR register first");
            } else if (command.equals("BROADCAST")) {
                others("BRODCAST " + name + " " + rest);
            } else if (command.equals("INFORM")) {
                others("INFORM " + name + " " + rest);
            } else if (command.equals("WHO")) {
                StringBuffer who = new StringBuffer("WHO");
                for (Enumeration e = clients.keys(); e.hasMoreElements();) {
                    who.append(' ').append(e.nextElement());
                }
                send(who.toString());
            } else if (words.length > 1 && (command.equals("WHISPER") || command.equals("FILE")
                    || command.equals("GO"))) {
                Client to = (Client) clients.get(words[1]);
                String text = words.length > 2 ? " " + words[2] : "";
                if (to == null) {
                    send("ERROR unknown name " + words[1]);
                } else if (command.equals("GO")) {
                    to.send("GO");
                } else {
                    to.send(command + " " + name + text);
                    if (command.equals("FILE")) {
                        fileTo = to;
                    }
                }
            } else {
                send("ERROR unknown command " + line.trim());
            }
            return true;
        }

        private void others(String line) {
            for (Enumeration e = clients.elements(); e.hasMoreElements();) {
                Client client = (Client) e.nextElement();
                if (client != this) {
                    client.send(line);
                }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7000;
        new ChatServer(port).start();
        System.out.println("ChatServer listening on port " + port);
    }
}
