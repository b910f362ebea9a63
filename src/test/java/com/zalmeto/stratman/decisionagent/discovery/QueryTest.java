/*
 * Loads the serialised SLENDING strategy into Query, checks each path query's answer, then runs
 * Example in a child JVM and checks what it prints. In a path, &name picks an entry by name and #n
 * by index, and an ill-formed path answers with a single ERROR string.
 */
package com.zalmeto.stratman.decisionagent.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmeto.stratman.decisionagent.business.SampleStrategies;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/**
 * Discovery over SLENDING: Query answers path queries on the data universe, the logical and physical data
 * sources, the processes and the properties, and an ERROR string for an ill-formed query; Example runs.
 */
public class QueryTest {

    /** Query and answer (its values joined by '|'). */
    private static final String[][] QUERIES = {
        { "/&SLENDING", "/du/|/properties/|/processes/" },
        { "/&SLENDING/du/logical/", "App Data Gen|Work" },
        { "/&SLENDING/du/logical/&App Data Gen/&Main.Age of Applicant/datatype", "Numeric" },
        { "/&SLENDING/du/logical/#0/&Main.Balances/arraysize", "3" },
        { "/&SLENDING/du/logical/#1/#2/name", "Last Script" },
        { "/&SLENDING/du/logical/&App Data Gen/physical/", "/byte/|/java/" },
        { "/&SLENDING/du/logical/&App Data Gen/physical/byte/&AppGenMF/&Main.Income/offset", "3" },
        { "/&SLENDING/du/logical/&App Data Gen/physical/byte/&AppGenMF/#2/converter", "EZDTConverter" },
        { "/&SLENDING/du/logical/&App Data Gen/physical/byte/&AppGenMF/#14/length", "8" },
        { "/&SLENDING/du/logical/#0/physical/java/&APPUL/#4/name", "Main.Residential Status" },
        { "/&SLENDING/du/logical/#0/physical/java/&APPUL/&STATUS/logical", "/arraysize/|/datatype/|/name/" },
        { "/&SLENDING/processes/types/&Scorecard/names", "Lending Scorecard" },
        { "/&SLENDING/processes/names/&Decision Grid/type", "Strategy Grid" },
        { "/&SLENDING/processes/names/#0/type", "Policy Rule Set" },
        { "/&SLENDING/properties/signature", "EXPERIAN" },
        { "/&SLENDING/properties/editionnumber", "2" },
        { "/&SLENDING/properties/creationdate", "05082004" },
        { "SLENDING", "ERROR: Query does not begin with /" },
        { "/&ZLENDING", "ERROR: Strategy '&ZLENDING' is not loaded" },
        { "/&SLENDING/du/physical", "ERROR: Unknown keyword 'physical'." },
        { "/&SLENDING/du/logical/#2", "ERROR: Logical data source index [2] invalid." },
        { "/&SLENDING/du/logical/&App Data Gen/physical/byte/&AppGenMF/&Main.Wages", "ERROR: Physical characteristic 'Main.Wages' not found." } };

    @Test
    public void queriesAnswerFromTheLoadedStrategy() throws Exception {
        // The resource URL is turned into a file path, so SLENDING.ser must be a file on disk
        // rather than inside a jar; the test expects 0 from the load.
        assertEquals(0, Query.loadStrategy("SLENDING", new File(getClass().getResource("/SLENDING.ser").toURI()).getPath()));
        for (int i = 0; i < QUERIES.length; i++) {
            // The query is the failure message; offsets follow AppGenMF's order, so Main.Income
            // sits at 3 after the 3 bytes of Main.Age of Applicant, and #14 is Credit Limit with
            // length 8.
            assertEquals(QUERIES[i][0], QUERIES[i][1], String.join("|", Arrays.asList(Query.execute(QUERIES[i][0]))));
        }
    }

    @Test
    public void exampleRunsWhereItsWindowsPathNamesAFile() throws Exception {
        File folder = new File("target/example");
        // Where '/' is the separator the backslashes stay in the name, so the whole Windows path
        // becomes one file inside target/example, the child JVM's working directory.
        SampleStrategies.write(folder, "C:\\Java\\jars\\Strategies\\SLENDING.ser", (byte[]) SampleStrategies.files().get("SLENDING.ser"));
        // Only stdout is captured; the child's stderr is discarded, so a failure shows only as
        // missing output.
        String printed = SampleStrategies.run(folder, Example.class.getName(), new String[0]);
        // Each printed query is followed by its answer indented by four spaces.
        assertTrue(printed, printed.contains("/&SLENDING/du/logical/#0/physical/java/#0/#4/name\n    Main.Residential Status\n"));
        assertTrue(printed, printed.endsWith("/&SLENDING/properties/objective\n    Lending.Application Decision\n\n"));
    }
}
