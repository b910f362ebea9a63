package com.zalmeto.stratman.decisionagent.discovery;

/**
 * <p>
 * Example representation of a URL API holder.
 * </p>
 * 
 */
public class Example {

    private static String pvcsVerNum_ = "$Revision:   1.0  $";

    private Example() {
    }

    /**
     * Run a query and display its result.
     * <p>
     * It should be noted that this is a very basic example.  You should use a
     * more complicated, performance-orientated access method
     * (such as mapping query results directly to memory without String processing)
     * in production environments with substantial amounts of data
     * or repeated queries.
     * </p>
     * @param path The path to query, including a supported URL action.
     * @exception CloneNotSupportedException Could not clone an array returned by a query.
     */
    public static void display(final String path) throws CloneNotSupportedException {
        System.out.println(path);
        String values[] = Query.execute(path);

        // A null result is printed as "null" instead of being treated as an error.
        if (values != null) {
            for (int x = 0; x < values.length; x++) {
                System.out.println("    " + values[x]);
            }
        } else {
            System.out.println("    null");
        }

        // The blank line separates the output of one query from the next.
        System.out.println("");
    }

    /**
     * Example query execution using URLs.
     * 
     * @param args The command line arguments to the example.
     * @exception CloneNotSupportedException Could not clone an array returned by a query.
     */
    public static void main(String[] args) throws CloneNotSupportedException {
        // Put a strategy into the system.
        Query.loadStrategy("SLENDING", "C:\\Java\\jars\\Strategies\\SLENDING.ser");

        // Perform some example queries.
        display("/&SLENDING");
        // Path segments use two selector forms: '&' followed by a name and '#' followed by a
        // number. Both forms appear at the same levels below.
        display("/&SLENDING/du");

        display("/&SLENDING/du/logical/");
        display("/&SLENDING/du/logical/&App Data Gen");
        display("/&SLENDING/du/logical/#1");
        display("/&SLENDING/du/logical/&App Data Gen/&Main.Age of Applicant");
        display("/&SLENDING/du/logical/&App Data Gen/#1");
        display("/&SLENDING/du/logical/&App Data Gen/&Main.Age of Applicant/datatype");

        // Under a logical data source, "physical" branches into the "byte" and "java" sources
        // shown next.
        display("/&SLENDING/du/logical/&App Data Gen/physical/");

        display("/&SLENDING/du/logical/&App Data Gen/physical/byte/");
        display("/&SLENDING/du/logical/&App Data Gen/physical/byte/&AppGenMF");
        display("/&SLENDING/du/logical/&App Data Gen/physical/byte/#1");
        display("/&SLENDING/du/logical/&App Data Gen/physical/byte/&AppGenMF/&Main.Age of Applicant");
        // A trailing keyword such as "converter", "datatype" or "name" follows the selectors it
        // applies to.
        display("/&SLENDING/du/logical/&App Data Gen/physical/byte/&AppGenMF/#1/converter");

        display("/&SLENDING/du/logical/&App Data Gen/physical/java/");
        display("/&SLENDING/du/logical/&App Data Gen/physical/java/#0");
        // Numbered selectors can be chained at every level, from the logical source down to a
        // single characteristic's name.
        display("/&SLENDING/du/logical/#0/physical/java/#0/#4/name");

        display("/&SLENDING/processes/");
        display("/&SLENDING/processes/names");
        display("/&SLENDING/processes/types");
        // A named type can be followed by a further keyword, here "names".
        display("/&SLENDING/processes/types/&Scorecard/names");

        display("/&SLENDING/properties/");
        display("/&SLENDING/properties/objective");
    }

    /**
     * Get the PVCS version number.
     * 
     * @return The PVCS version number.
     */
    public static String getPVCSVerNumber() {
        return pvcsVerNum_.replace('$',' ').trim();
    }
}
