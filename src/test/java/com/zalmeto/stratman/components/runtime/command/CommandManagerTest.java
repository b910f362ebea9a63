/*
 * Feeds CommandManager.run one UTF-encoded command name that is absent from an empty command map,
 * then reads back the single UTF reply from the bytes it wrote.
 */
package com.zalmeto.stratman.components.runtime.command;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Collections;

import org.junit.Test;

/**
 * A session ends when the operator closes the connection.
 */
public class CommandManagerTest {

    @Test
    public void closedConnectionEndsTheSession() throws Exception {
        ByteArrayOutputStream commands = new ByteArrayOutputStream();
        new DataOutputStream(commands).writeUTF("nosuch");
        ByteArrayOutputStream replies = new ByteArrayOutputStream();

        // The input holds just one command, so run has to return once the stream is exhausted; a
        // run that kept waiting would hang the test.
        new CommandManager(Collections.EMPTY_MAP, replies)
            .run(new DataInputStream(new ByteArrayInputStream(commands.toByteArray())));

        assertEquals("FAILED: Invalid command\n",
            new DataInputStream(new ByteArrayInputStream(replies.toByteArray())).readUTF());
    }
}
