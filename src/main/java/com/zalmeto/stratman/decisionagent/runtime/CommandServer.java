package com.zalmeto.stratman.decisionagent.runtime;

import com.zalmeto.stratman.components.runtime.command.CommandManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.Map;

/**
 * Starts the operator commands of the Decision Agent: loads the strategies
 * of the auto-load list, then listens on a loopback port and runs the
 * commands of each connection in a CommandManager on a ThreadPool.
 */
public class CommandServer {

  private static String pvcsVerNum_ =
    "$Revision:   1.0  $";

  /** the command file on the classpath: word=ICommand class */
  public static final String COMMAND_FILE = "commands.properties";

  private CommandServer() {
  }

  /**
   * Main program.
   * @param args the command-line arguments, consisting only of the port.
   */
  public static void main(String[] args) throws IOException {
    // Exactly one argument, the port, is accepted.
    if (args.length != 1) {
      System.err.println("Syntax: CommandServer <port>");
      System.exit(1);
    }

    Map commands = CommandManager.loadCommands(COMMAND_FILE);

    // Passing true makes the error map non-null. Failures are only printed, and the server starts
    // anyway.
    Map loadExceptions = AutoLoader.instance().loadAll(true);
    for (Iterator it = loadExceptions.keySet().iterator(); it.hasNext(); ) {
      String strategyName = (String)it.next();
      System.err.println(strategyName + ": " + ((Exception)loadExceptions.get(strategyName)).getLocalizedMessage());
    }

    // Backlog of 50, bound to the loopback address, so only local connections are accepted. A
    // non-numeric port throws NumberFormatException.
    ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
    ThreadPool pool = new ThreadPool();
    System.out.println("Decision Agent commands on " + server.getLocalSocketAddress());

    try {
      // The loop has no normal exit, so the finally block runs only when accept or execute throws.
      while (true) {
        pool.execute(new Session(commands, server.accept()));
      }
    } finally {
      pool.shutdown();
      server.close();
    }
  }

  /**
   * Runs the commands of one connection until the operator closes it.
   */
  private static class Session implements Runnable {
    private Map commands_;
    private Socket socket_;

    /**
     * The session owns the socket and closes it when run ends, whether or not the commands failed.
     */
    private Session(Map commands, Socket socket) {
      commands_ = commands;
      socket_ = socket;
    }

    public void run() {
      try {
        // Every session shares the same commands map.
        new CommandManager(commands_, socket_.getOutputStream()).run(new DataInputStream(socket_.getInputStream()));
      } catch (IOException e) {
        System.err.println("Command session failed: " + e.getMessage());
      } finally {
        try {
          socket_.close();
        } catch (IOException e) {}
      }
    }
  }

  /**
   * Return the PVCS version number of this class.
   */
  public static String getPVCSVerNumber(){
    return pvcsVerNum_.replace('$',' ').trim();
  }

}
