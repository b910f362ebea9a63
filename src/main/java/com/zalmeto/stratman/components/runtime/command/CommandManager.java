package com.zalmeto.stratman.components.runtime.command;

import com.zalmeto.stratman.components.business.StringUtils;
import com.zalmeto.stratman.decisionagent.runtime.ConfigurationError;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * CommandManager can run many commands
 */
public class CommandManager {
	/**
	 * Each failure text ends in its own newline, because writeFailure adds only the prefix and a
	 * space.
	 */
	private static final String INVALID_PARMS = "Invalid number of parameters\n";
	private static final String INVALID_COMMAND = "Invalid command\n";

	private static final String HELP_COMMAND = "help";

	/** the PVCS version number for this class */
	private static String pvcsVerNum_ = "$Revision:   1.4  $";

	private Map commandMap_;
	private IArgumentStore argumentStore_;

	/**
	 * Creates a CommandManager object.
	 */
	public CommandManager(Map commandMap, OutputStream out) {
		// The DefaultOutput wraps the given stream, so every reply is sent as writeUTF strings.
		this(commandMap, new DefaultOutput(out), new DefaultArgumentStore());
	}

	/**
	 * Creates a CommandManager object.
	 */
	public CommandManager(
		Map commandMap,
		IResettableOutput out,
		IArgumentStore argumentStore) {
		this.commandMap_ = commandMap;
		this.output_ = out;
		this.argumentStore_ = argumentStore;
	}

	/**
	 * Executes the given command line.
	 * @throws IOException if the output cannot be written
	 */
	public void execute(String commandLine) throws IOException {
		argumentStore_.setArgumentString(commandLine);

		int argCount = argumentStore_.getArgumentCount();
		// A blank line has no words, and DefaultArgumentStore then reports -1, so nothing is
		// written back for it.
		if (argCount >= 0) {
			// Reset comes first so that this line may again end with one success or failure.
			output_.reset();

			String command = argumentStore_.getArgument(0);

			// "help" is checked before the map, so a map entry under that key is never run.
			if (command.equals(HELP_COMMAND)) {
				getHelp(argumentStore_, output_);

			} else {
				ICommand commandObj =
					(ICommand) commandMap_.get(command);

				if (commandObj != null) {
					argCount = argumentStore_.getArgumentCount();

					// Both bounds are inclusive, and the count leaves out the command name: "set a
					// b" gives 2.
					if (argCount < commandObj.getMinimumParameters()
						|| argCount > commandObj.getMaximumParameters()) {
						output_.writeFailure(INVALID_PARMS);
					} else {
						try {
							commandObj.execute(argumentStore_, output_);

						} catch (InvalidCommandException e) {
							output_.writeFailure(INVALID_COMMAND);
						}
					}

				} else {
					output_.writeFailure(INVALID_COMMAND);
				}
			}
		}
	}

	/**
	 * Starts the command manager.
	 * @throws IOException if the input stream throws an exception
	 */
	public void run(DataInputStream in) throws IOException {
		try {
			// The loop ends when readUTF signals the end of the stream with EOFException. Any
			// other IOException reaches the caller.
			String commandLine = in.readUTF();

			while (commandLine != null) {
				execute(commandLine);
				commandLine = in.readUTF();
			}
		} catch (EOFException e) {
			// the connection was closed: the session ends
		}
	}

	/**
	 * Gets the PVCS Version number for this class.
	 * @return the PVCS Version number for this class
	 */
	public static String getPVCSVerNumber() {
		// "$Revision:   1.4  $" becomes "Revision:   1.4" once the dollar signs are blanked and
		// the ends trimmed.
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	/**
	 * Gets the argument store associated with this command manager.
	 * @return the argument store associated with this command manager
	 */
	public IArgumentStore getArgumentStore() {
		return argumentStore_;
	}

	/**
	 * Gets the command map associated with this command manager.
	 * @return the command map associated with this command manager
	 */
	public Map getCommandMap() {
		return commandMap_;
	}

	/**
	 * Each key in the resource is a command name, and its value is a class name that must have a
	 * public no-argument constructor. The result cannot be modified.
	 */
	public static Map loadCommands(String commandFile)
		throws ConfigurationError {
		if (commandFile == null) {
			throw new ConfigurationError(
				"No commands file specified");
		}

		try {
			InputStream in =
				CommandManager.class.getResourceAsStream(
					"/" + commandFile);

			Properties commandMap = new Properties();

			try {
				// A missing resource gives a null stream, so load fails. The finally block then
				// throws FileNotFoundException in its place, and the IOException handler turns
				// that into a ConfigurationError.
				commandMap.load(in);

			} finally {
				if (in == null) {
					throw new java
						.io
						.FileNotFoundException(commandFile);
				}
				in.close();
			}

			Collection commandColl = commandMap.entrySet();
			Map map = new HashMap();

			Iterator iter = commandColl.iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();

				// Spaces around the class name are trimmed before the class is loaded.
				ICommand cmd =
					(ICommand) java
						.lang
						.Class
						.forName(StringUtils.trim(entry.getValue().toString()))
						.newInstance();

				map.put(entry.getKey(), cmd);
			}

			return Collections.unmodifiableMap(map);

		} catch (InstantiationException e) {
			throw new ConfigurationError(
				"Cannot instantiate class: "
					+ e.getMessage());

		} catch (IllegalAccessException e) {
			throw new ConfigurationError(
				"Cannot access class: " + e.getMessage());

		} catch (IOException e) {
			throw new ConfigurationError(
				"Cannot load command file: "
					+ commandFile);

		} catch (ClassNotFoundException e) {
			throw new ConfigurationError(
				"Cannot find class: " + e.getMessage());
		}
	}

	/**
	 * A null array throws NullPointerException, and an empty one gives an empty map.
	 */
	public static Map loadCommands(String[] commandFiles)
		throws ConfigurationError {
		InputStream in;
		Properties commandMap;
		Collection commandColl;
		Map map;
		java.util.Iterator iter;
		Map.Entry entry;
		ICommand cmd;

		// One Properties holds every file read so far. Each pass therefore creates every command
		// seen until then again, and a key in a later file replaces the same key from an earlier
		// file.
		commandMap = new Properties();
		map = new HashMap();

		try {
			// load command file 
			for (int i = 0; i < commandFiles.length; i++) {
				in =
					CommandManager.class.getResourceAsStream(
						"/" + commandFiles[i]);

				try {
					commandMap.load(in);

				} finally {
					if (in == null) {
						throw new java
							.io
							.FileNotFoundException(commandFiles[i]);
					}

					in.close();
				}

				commandColl = commandMap.entrySet();
				iter = commandColl.iterator();

				// for each command in command file, add to map
				while (iter.hasNext()) {
					entry = (Map.Entry) iter.next();

					cmd =
						(ICommand) java
							.lang
							.Class
							.forName(StringUtils.trim(entry.getValue().toString()))
							.newInstance();

					map.put(entry.getKey(), cmd);
				}
			}

		} catch (InstantiationException e) {
			throw new ConfigurationError(
				"Cannot instantiate class: "
					+ e.getMessage());

		} catch (IllegalAccessException e) {
			throw new ConfigurationError(
				"Cannot access class: " + e.getMessage());

		} catch (IOException e) {
			throw new ConfigurationError("Cannot load a command file");

		} catch (ClassNotFoundException e) {
			throw new ConfigurationError(
				"Cannot find class: " + e.getMessage());
		}

		return Collections.unmodifiableMap(map);
	}

	/**
	 * Sets the argument store for this command manager.
	 * @param argumentStore the argument store for this command manager
	 */
	public void setArgumentStore(IArgumentStore argumentStore) {
		argumentStore_ = argumentStore;
	}

	/**
	 * Sets the command map for this command manager.
	 * @param commandMap the command map for this command manager
	 */
	public void setCommandMap(Map commandMap) {
		commandMap_ = commandMap;
	}

	/**
	 * Command names are listed sorted, and the total ends the reply with a success, so nothing may
	 * follow it. The as parameter is not read.
	 */
	public void getHelp(IArgumentStore as, IOutput out)
		throws IOException {
		Map commands = getCommandMap();
		List keys = new ArrayList(commands.keySet());
		Collections.sort(keys);

		out.writeln("Available commands:");

		Iterator iter = keys.iterator();

		while (iter.hasNext()) {
			out.writeln("  " + iter.next());
		}

		out.writeSuccess("Total commands: " + keys.size());
	}

	protected IResettableOutput output_;
}
