package com.zalmeto.stratman.decisionagent.business;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

/**
 * The strategies, keys and reason codes shipped on the classpath root are what SampleStrategies builds
 * (serialisation is deterministic); when a class they hold changes, rerun SampleStrategies.main.
 */
public class SampleStrategiesTest {

    @Test
    public void shippedFilesAreWhatTheBuilderMakes() throws Exception {
        // files() maps each classpath-root file name to the bytes the builder makes now, and each
        // one must match its shipped copy byte for byte.
        for (Iterator i = SampleStrategies.files().entrySet().iterator(); i.hasNext();) {
            Map.Entry file = (Map.Entry) i.next();
            // getResourceAsStream returns null for a name that is not on the classpath, so a newly
            // built file that was never shipped fails here with a NullPointerException rather than
            // the stale message.
            InputStream in = getClass().getResourceAsStream("/" + file.getKey());
            ByteArrayOutputStream shipped = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1; b = in.read()) {
                shipped.write(b);
            }
            // The file name leads the message, so a failure says which shipped file to rebuild.
            assertArrayEquals(file.getKey() + " is stale: run SampleStrategies.main", (byte[]) file.getValue(), shipped.toByteArray());
        }
    }
}
