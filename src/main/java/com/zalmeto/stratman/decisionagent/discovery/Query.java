/*
 * Answers path-style queries about strategies held in a static map shared by every call, where a
 * strategy must first be added with loadStrategy and is dropped again with unloadStrategy. execute
 * splits a query such as /&s/du/logical/#0/&price/datatype on "/" and uses the first segment to
 * pick the strategy. Each execute* method then consumes its segments and passes the rest one level
 * down. When the segments run out at any level, the result lists the choices there: keywords
 * wrapped in "/", or bare names. Segments starting with "&" select by name and segments starting
 * with "#" select by zero-based index; bad input is reported as a single string starting "ERROR:".
 */
package com.zalmeto.stratman.decisionagent.discovery;

import com.zalmeto.stratman.decisionagent.business.StrategyCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/*
 * Class to discovery the characteristics of a strategy.
 *
 */

public class Query {
   /**
    * Separates path segments, and also wraps every keyword in a listing (for example "/du/"), so a
    * caller can tell a keyword apart from a name, which is returned bare.
    */
   private static final String QUERY_DIVIDER = "/";
   /**
    * Prefix that marks a segment as a name, read by fromString: "&price" selects the entry named
    * price.
    */
   private static final String QUERY_STRING = "&";
   /**
    * Prefix that marks a segment as a zero-based index, read by fromNumber: "#2" selects the third
    * entry.
    */
   private static final String QUERY_NUMBER = "#";

   /**
    * Read only by getPVCSVerNumber, which strips the dollar signs before returning it.
    */
   private static String pvcsVerNum_ = "$Revision:   1.0  $";

   /**
    * Keys are exactly the strings given to loadStrategy (a file name or a strategy name), so
    * execute, unloadStrategy and getLoadedStrategies must all use that same string; values are
    * Strategy objects.
    */
   private static Map strategies_ = new HashMap();

   /**
    * Every member is static, so the class is used without being instantiated.
    */
   private Query () {}

   /**
    * Keys the strategy by the whole file name string, so a query must address it as "&" plus that
    * exact string; a key containing "/" cannot be reached, because execute splits the query on
    * "/". Returns 0 on success and -1 when Strategy.loadStrategy yields null; loading the same key
    * again replaces the earlier entry.
    */
   public static int loadStrategy (String strategyFilename) {
      Strategy tempStrategy = Strategy.loadStrategy (strategyFilename);
      if (tempStrategy != null) {
         strategies_.put (strategyFilename, tempStrategy);

         return (0);
      } else {
         return (-1);
      }
   }

   /**
    * Same contract as the single-argument form, but the strategy is located from currentLocation
    * wrapped in a File, and the map key is strategyName rather than a file name.
    */
   public static int loadStrategy (String strategyName, String currentLocation) {
      Strategy tempStrategy = Strategy.loadStrategy (strategyName,
                                                     new File (currentLocation));
      if (tempStrategy != null) {
         strategies_.put (strategyName, tempStrategy);

         return (0);
      } else {
         return (-1);
      }
   }

   /**
    * The query must start with "/" and its first segment must be "&" plus a loaded key. The result
    * is a single value, a listing of names or keywords, or one "ERROR:" string.
    * CloneNotSupportedException is only declared along the chain, never caught, so it reaches the
    * caller.
    */
   public static String[] execute (String query)
                                                      throws
      CloneNotSupportedException {
      // "/" alone is rejected here; "//" passes this check but then fails on the strategy
      // parameter, because its first token is empty.
      if ( (query == null) || (query.length() < 2)) {
         return (new String[]{"ERROR: Query empty"});
      }

      if (query.indexOf (QUERY_DIVIDER, 0) != 0) {
         return (new String[]{"ERROR: Query does not begin with " + QUERY_DIVIDER});
      }

      // For "/&s/du" the tokens are ["&s", "du"]; the leading "/" produces no empty token.
      String[] tokens = tokeniseQuery (query);

      // Only the "&" form is accepted at this level: a "#n" first segment gives null here and is
      // reported as a missing parameter.
      String strategyName = fromString (tokens[0]);
      if (strategyName == null) {
         return (new String[]{"ERROR: Strategy parameter not specified"});
      }

      if (strategies_.containsKey (strategyName) != true) {
         return (new String[]{"ERROR: Strategy '" + tokens[0] + "' is not loaded"});
      } else {
         // Starts at index 1 because token 0, the strategy, has been consumed.
         return (executeStrategy (tokens, 1, (Strategy)strategies_.get (strategyName)));
      }
   }

   /**
    * Handles the segments after "du"; "logical" is the only keyword this level accepts, and a path
    * ending at "du" lists just that keyword.
    */
   private static String[] executeDU (String[] tokens, int iIndex, Strategy strategy)
                                                      throws
      CloneNotSupportedException {
      if (iIndex == tokens.length) {
         return (new String[]{QUERY_DIVIDER + "logical" + QUERY_DIVIDER});
      }

      String token = tokens[iIndex];
      ++iIndex;

      // iIndex has already been advanced past "logical", so executeLogicalDU starts at the data
      // source segment.
      if (token.equals ("logical")) {
         return (executeLogicalDU (tokens, iIndex, strategy));
      } else {
         return (new String[]{"ERROR: Unknown keyword '" + token + "'."});
      }
   }

   /**
    * Resolves in order: a logical data source (tokens[iIndex]), then either "physical" or a
    * characteristic, then an attribute keyword. Stopping after any step returns the listing for
    * that step.
    */
   private static String[] executeLogicalDU (String[] tokens, int iIndex,
      Strategy strategy) throws CloneNotSupportedException {
      LogicalDataSource[] dataSources = strategy.getAllLogicalDataSources();

      if (iIndex == tokens.length) {
         String[] names = new String[dataSources.length];
         for (int i = dataSources.length - 1; i >= 0; --i) {
            names[i] = dataSources[i].getName();
         }

         return (names);
      }

      // Both parses run on the same token; since the prefixes differ, at most one of them can
      // succeed, and the name takes precedence.
      String dataSourceName = fromString (tokens[iIndex]);
      int iDataSourceIndex = fromNumber (tokens[iIndex]);
      ++iIndex;

      LogicalDataSource dataSource = null;

      if (dataSourceName != null) {
         // Scans backward without breaking, so if two data sources share a name, the one with the
         // lowest index is the one kept.
         for (int i = dataSources.length - 1; i >= 0; --i) {
            if (dataSources[i].getName().equals (dataSourceName) == true) {
               dataSource = dataSources[i];
            }
         }

         if (dataSource == null) {
            return (new String[]{
                   "ERROR: Logical data source '" + dataSourceName + "' not found."});
         }
      } else {
         // Reached when the token has neither prefix, has "#" followed by something that does not
         // parse, or has a negative number such as "#-2"; fromNumber returns -1 or less in each
         // case.
         if (iDataSourceIndex <= -1) {
            return (new String[]{
                   "ERROR: Parameter '" + tokens[iIndex - 1] + "' invalid."});
         }

         if ( (iDataSourceIndex >= 0) &&
             (iDataSourceIndex < dataSources.length)) {
            dataSource = dataSources[iDataSourceIndex];
         } else {
            return (new String[]{
                   "ERROR: Logical data source index [" + iDataSourceIndex + "] invalid."});
         }
      }

      if (iIndex == tokens.length) {
         LogicalCharacteristic[] characteristics = dataSource.
            getAllCharacteristics();
         // Slot 0 holds the "/physical/" keyword, so characteristic i is stored at names[i + 1];
         // with 3 characteristics the array has 4 entries.
         String[] names = new String[characteristics.length + 1];
         names[0] = QUERY_DIVIDER + "physical" + QUERY_DIVIDER;
         for (int i = characteristics.length - 1; i >= 0; --i) {
            names[i + 1] = characteristics[i].getName();
         }

         return (names);
      }

      // The raw token is kept because "physical" carries no prefix: fromString and fromNumber give
      // null and -1 for it, which would otherwise fall into the "Parameter invalid" branch.
      String nextToken = tokens[iIndex];

      String characteristicName = fromString (tokens[iIndex]);
      int iCharacteristicIndex = fromNumber (tokens[iIndex]);
      ++iIndex;

      LogicalCharacteristic characteristic = null;
      LogicalCharacteristic[] characteristics = dataSource.getAllCharacteristics();

      // Passes dataSource.getIndex(), the data source's own index value, rather than its position
      // in the dataSources array; the physical lookups below are keyed by that value.
      if (nextToken.equals ("physical") == true) {
         return (executePhysicalDU (tokens, iIndex, strategy,
                                    dataSource.getIndex()));
      } else if (characteristicName != null) {
         for (int i = characteristics.length - 1; i >= 0; --i) {
            if (characteristics[i].getName().equals (characteristicName) == true) {
               characteristic = characteristics[i];
            }
         }

         if (characteristic == null) {
            return (new String[]{
                   "ERROR: Logical characteristics '" + characteristicName + "' not found."});
         }
      } else {
         if (iCharacteristicIndex <= -1) {
            return (new String[]{
                   "ERROR: Parameter '" + tokens[iIndex - 1] + "' invalid."});
         }

         if ( (iCharacteristicIndex >= 0) &&
             (iCharacteristicIndex < characteristics.length)) {
            characteristic = characteristics[iCharacteristicIndex];
         } else {
            return (new String[]{
                   "ERROR: Logical characteristic index [" + iCharacteristicIndex + "] invalid."});
         }
      }

      // A path that stops at a characteristic lists its three attribute keywords.
      if (iIndex == tokens.length) {
         return (new String[]{
                QUERY_DIVIDER + "arraysize" + QUERY_DIVIDER,
                QUERY_DIVIDER + "datatype" + QUERY_DIVIDER,
                QUERY_DIVIDER + "name" + QUERY_DIVIDER});
      }

      nextToken = tokens[iIndex];

      if (nextToken.equals ("arraysize") == true) {
         return (new String[]{Integer.toString (characteristic.getArraySize())});
      } else if (nextToken.equals ("datatype") == true) {
         return (new String[]{characteristic.getDataType()});
      } else if (nextToken.equals ("name") == true) {
         return (new String[]{characteristic.getName()});
      } else {
         return (new String[]{
                "ERROR: Unknown keyword '" + nextToken + "'."});
      }
   }

   /**
    * After "physical" the only keywords accepted are "byte" and "java", each of which leads to the
    * physical data sources linked to the given logical index.
    */
   private static String[] executePhysicalDU (String[] tokens, int iIndex,
                                              Strategy strategy, int
                                              iLogicalDataSourceIndex) throws
      CloneNotSupportedException {
      if (iIndex == tokens.length) {
         return (new String[]{
                QUERY_DIVIDER + "byte" + QUERY_DIVIDER,
                QUERY_DIVIDER + "java" + QUERY_DIVIDER});
      }

      String token = tokens[iIndex];
      ++iIndex;

      if (token.equals ("byte") == true) {
         return (executeByteDU (tokens, iIndex, strategy, iLogicalDataSourceIndex));
      } else if (token.equals ("java") == true) {
         return (executeJavaDU (tokens, iIndex, strategy, iLogicalDataSourceIndex));
      } else {
         return (new String[]{
                "ERROR: Unknown keyword '" + token + "'."});
      }
   }

   /**
    * Follows the same pick-data-source, pick-characteristic, pick-attribute pattern as
    * executeLogicalDU, but over the byte data sources of one logical data source.
    */
   private static String[] executeByteDU (String[] tokens, int iIndex,
                                          Strategy strategy, int
                                          iLogicalDataSourceIndex) throws
      CloneNotSupportedException {
      ByteDataSource[] dataSources = strategy.getAllByteDataSources (
         iLogicalDataSourceIndex);

      if (iIndex == tokens.length) {
         String[] names = new String[dataSources.length];
         for (int i = dataSources.length - 1; i >= 0; --i) {
            names[i] = dataSources[i].getName();
         }

         return (names);
      }

      // Same name-or-index resolution as at the logical level, including lowest-index-wins on
      // duplicate names and the negative-index error.
      String dataSourceName = fromString (tokens[iIndex]);
      int iDataSourceIndex = fromNumber (tokens[iIndex]);
      ++iIndex;

      ByteDataSource dataSource = null;

      if (dataSourceName != null) {
         for (int i = dataSources.length - 1; i >= 0; --i) {
            if (dataSources[i].getName().equals (dataSourceName) == true) {
               dataSource = dataSources[i];
            }
         }

         if (dataSource == null) {
            return (new String[]{
                   "ERROR: Physical data source '" + dataSourceName + "' not found."});
         }
      } else {
         if (iDataSourceIndex <= -1) {
            return (new String[]{
                   "ERROR: Parameter '" + tokens[iIndex - 1] + "' invalid."});
         }

         if ( (iDataSourceIndex >= 0) &&
             (iDataSourceIndex < dataSources.length)) {
            dataSource = dataSources[iDataSourceIndex];
         } else {
            return (new String[]{
                   "ERROR: Physical data source index [" + iDataSourceIndex + "] invalid."});
         }
      }

      if (iIndex == tokens.length) {
         ByteCharacteristic[] characteristics = dataSource.
            getAllCharacteristics();
         String[] names = new String[characteristics.length];
         for (int i = characteristics.length - 1; i >= 0; --i) {
            // Byte characteristics are listed under their linked logical characteristic's name,
            // and the name lookup below matches against that same name.
            names[i] = characteristics[i].getLogical().getName();
         }

         return (names);
      }

      String characteristicName = fromString (tokens[iIndex]);
      int iCharacteristicIndex = fromNumber (tokens[iIndex]);
      ++iIndex;

      ByteCharacteristic characteristic = null;
      ByteCharacteristic[] characteristics = dataSource.getAllCharacteristics();

      if (characteristicName != null) {
         // A backward scan without a break, so the lowest-index byte characteristic whose logical
         // name matches is kept.
         for (int i = characteristics.length - 1; i >= 0; --i) {
            if (characteristics[i].getLogical().getName().equals (
                  characteristicName) == true) {
               characteristic = characteristics[i];
            }
         }

         if (characteristic == null) {
            return (new String[]{
                   "ERROR: Physical characteristic '" + characteristicName + "' not found."});
         }
      } else {
         if (iCharacteristicIndex <= -1) {
            return (new String[]{
                   "ERROR: Parameter '" + tokens[iIndex - 1] + "' invalid."});
         }

         if ( (iCharacteristicIndex >= 0) &&
             (iCharacteristicIndex < characteristics.length)) {
            characteristic = characteristics[iCharacteristicIndex];
         } else {
            return (new String[]{
                   "ERROR: Physical characteristic index [" + iCharacteristicIndex + "] invalid."});
         }
      }

      if (iIndex == tokens.length) {
         return (new String[]{
                QUERY_DIVIDER + "converter" + QUERY_DIVIDER,
                QUERY_DIVIDER + "dateformat" + QUERY_DIVIDER,
                QUERY_DIVIDER + "length" + QUERY_DIVIDER,
                QUERY_DIVIDER + "logical" + QUERY_DIVIDER,
                QUERY_DIVIDER + "multiplier" + QUERY_DIVIDER,
                QUERY_DIVIDER + "name" + QUERY_DIVIDER,
                QUERY_DIVIDER + "offset" + QUERY_DIVIDER});
      }

      String nextToken = tokens[iIndex];

      if (nextToken.equals ("converter") == true) {
         return (new String[]{characteristic.getConverterName()});
      } else if (nextToken.equals ("dateformat") == true) {
         return (new String[]{characteristic.getConverterDate()});
      } else if (nextToken.equals ("length") == true) {
         return (new String[]{Integer.toString (characteristic.getLength())});
      } else if (nextToken.equals ("logical") == true) {
         // Rebuild the path as /strategy/du/logical/<data source>/<characteristic>
         String[] newTokens = new String[5];
         // For /&s/du/logical/&ds/physical/byte/&b/&c/logical, the first five tokens are &s, du,
         // logical, &ds and physical, and slot 4 is then overwritten with "&" plus the logical
         // name. Paths this deep always have at least five tokens.
         System.arraycopy (tokens, 0, newTokens, 0, 5);
         newTokens[4] = QUERY_STRING + characteristic.getLogical().getName();
         // Starts at index 3 (the data source), and the rebuilt array ends right after the
         // characteristic, so the result is that logical characteristic's attribute keyword
         // listing; any tokens after "logical" are dropped.
         return (executeLogicalDU (newTokens, 3, strategy));
      } else if (nextToken.equals ("multiplier") == true) {
         // The multiplier is a long, so it is formatted with Long.toString rather than
         // Integer.toString.
         return (new String[]{Long.toString (characteristic.getMultiplier())});
      } else if (nextToken.equals ("name") == true) {
         return (new String[]{characteristic.getLogical().getName()});
      } else if (nextToken.equals ("offset") == true) {
         return (new String[]{Integer.toString (characteristic.getOffset())});
      } else {
         return (new String[]{"ERROR: Unknown keyword '" + nextToken + "'."});
      }
   }

   /**
    * Mirrors executeByteDU over the Java data sources of one logical data source, but offers only
    * the "logical" and "name" attributes.
    */
   private static String[] executeJavaDU (String[] tokens, int iIndex,
                                          Strategy strategy, int
                                          iLogicalDataSourceIndex) throws
      CloneNotSupportedException {
      JavaDataSource[] dataSources = strategy.getAllJavaDataSources (
         iLogicalDataSourceIndex);

      if (iIndex == tokens.length) {
         String[] names = new String[dataSources.length];
         for (int i = dataSources.length - 1; i >= 0; --i) {
            names[i] = dataSources[i].getName();
         }

         return (names);
      }

      String dataSourceName = fromString (tokens[iIndex]);
      int iDataSourceIndex = fromNumber (tokens[iIndex]);
      ++iIndex;

      JavaDataSource dataSource = null;

      if (dataSourceName != null) {
         for (int i = dataSources.length - 1; i >= 0; --i) {
            if (dataSources[i].getName().equals (dataSourceName) == true) {
               dataSource = dataSources[i];
            }
         }

         if (dataSource == null) {
            return (new String[]{
                   "ERROR: Physical data source '" + dataSourceName + "' not found."});
         }
      } else {
         if (iDataSourceIndex <= -1) {
            return (new String[]{
                   "ERROR: Parameter '" + tokens[iIndex - 1] + "' invalid."});
         }

         if ( (iDataSourceIndex >= 0) &&
             (iDataSourceIndex < dataSources.length)) {
            dataSource = dataSources[iDataSourceIndex];
         } else {
            return (new String[]{
                   "ERROR: Physical data source index [" + iDataSourceIndex + "] invalid."});
         }
      }

      if (iIndex == tokens.length) {
         JavaCharacteristic[] characteristics = dataSource.
            getAllCharacteristics();
         String[] names = new String[characteristics.length];
         for (int i = characteristics.length - 1; i >= 0; --i) {
            // Unlike the byte case, Java characteristics are listed and matched by their own
            // getName(), while the "name" attribute returns the linked logical name.
            names[i] = characteristics[i].getName();
         }

         return (names);
      }

      String characteristicName = fromString (tokens[iIndex]);
      int iCharacteristicIndex = fromNumber (tokens[iIndex]);
      ++iIndex;

      JavaCharacteristic characteristic = null;
      JavaCharacteristic[] characteristics = dataSource.getAllCharacteristics();

      if (characteristicName != null) {
         for (int i = characteristics.length - 1; i >= 0; --i) {
            if (characteristics[i].getName().equals (characteristicName) ==
                true) {
               characteristic = characteristics[i];
            }
         }

         if (characteristic == null) {
            return (new String[]{
                   "ERROR: Physical characteristic '" + characteristicName + "' not found."});
         }
      } else {
         if (iCharacteristicIndex <= -1) {
            return (new String[]{
                   "ERROR: Parameter '" + tokens[iIndex - 1] + "' invalid."});
         }

         if ( (iCharacteristicIndex >= 0) &&
             (iCharacteristicIndex < characteristics.length)) {
            characteristic = characteristics[iCharacteristicIndex];
         } else {
            return (new String[]{
                   "ERROR: Physical characteristic index [" + iCharacteristicIndex + "] invalid."});
         }
      }

      if (iIndex == tokens.length) {
         return (new String[]{
                QUERY_DIVIDER + "logical" + QUERY_DIVIDER,
                QUERY_DIVIDER + "name" + QUERY_DIVIDER});
      }

      String nextToken = tokens[iIndex];

      if (nextToken.equals ("logical") == true) {
         // Rebuild the path as /strategy/du/logical/<data source>/<characteristic>
         String[] newTokens = new String[5];
         // Same rebuild as the byte case: the first five tokens are copied, and slot 4 becomes the
         // linked logical characteristic's name.
         System.arraycopy (tokens, 0, newTokens, 0, 5);
         newTokens[4] = QUERY_STRING + characteristic.getLogical().getName();
         return (executeLogicalDU (newTokens, 3, strategy));
      } else if (nextToken.equals ("name") == true) {
         return (new String[]{characteristic.getLogical().getName()});
      } else {
         return (new String[]{"ERROR: Unknown keyword '" + nextToken + "'."});
      }
   }

   /**
    * Dispatches on the segment right after the strategy; the keyword token itself is skipped by
    * passing iIndex + 1.
    */
   private static String[] executeStrategy (String[] tokens, int iIndex,
                                            Strategy strategy) throws
      CloneNotSupportedException {
      if (iIndex == tokens.length) {
         return (new String[]{
                QUERY_DIVIDER + "du" + QUERY_DIVIDER,
                QUERY_DIVIDER + "properties" + QUERY_DIVIDER,
                QUERY_DIVIDER + "processes" + QUERY_DIVIDER});
      }

      String nextString = tokens[iIndex];

      if (nextString.equals ("du") == true) {
         return (executeDU (tokens, iIndex + 1, strategy));
      } else if (nextString.equals ("properties") == true) {
         return (queryProperties (tokens, iIndex + 1,
                                  strategy.getRuntimeProperties()));
      } else if (nextString.equals ("processes") == true) {
         return (executeProcesses (tokens, iIndex + 1,
                                   strategy.getProcesses()));
      } else {
         return (new String[]{"ERROR: Unknown keyword '" + nextString + "'."});
      }
   }

   /**
    * "names" works over the process names of every type flattened into one list, and "types" works
    * over the process types; both accept "&" names or "#" indexes.
    */
   private static String[] executeProcesses (String[] tokens, int iIndex,
                                             Processes processes) {
      if (iIndex == tokens.length) {
         return (new String[]{
                QUERY_DIVIDER + "names" + QUERY_DIVIDER,
                QUERY_DIVIDER + "types" + QUERY_DIVIDER});
      }

      String currentToken = tokens[iIndex];
      ++iIndex;

      if (currentToken.equals ("names") == true) {
         if (iIndex == tokens.length) {
            // Makes two passes: the first sums the process counts over all types to size the
            // array, and the second fills it.
            int iProcessCount = 0;
            String[] processTypes = processes.getProcessTypes();
            for (int i = processTypes.length - 1; i >= 0; --i) {
               iProcessCount += processes.getProcesses (processTypes[i]).
                  length;
            }

            String[] processNames = new String[iProcessCount];
            // Fills from the end while walking types and processes backward, which yields forward
            // order. With types A=[a1,a2] and B=[b1], the result is [a1, a2, b1].
            for (int i = processTypes.length - 1; i >= 0; --i) {
               String[] processesOfType = processes.getProcesses (processTypes[i]);
               for (int j = processesOfType.length - 1; j >= 0; --j) {
                  --iProcessCount;
                  processNames[iProcessCount] = processesOfType[j];
               }
            }

            return (processNames);
         } else {
            String processName = fromString (tokens[iIndex]);
            int iProcessIndex = fromNumber (tokens[iIndex]);
            ++iIndex;

            String processType = null;

            if (processName != null) {
               // Walks every type; with the backward scan, a process name present under several
               // types resolves to the lowest-index type.
               String[] processTypes = processes.getProcessTypes();
               for (int i=processTypes.length-1; i>=0; --i) {
                 String[] processesOfType = processes.getProcesses(processTypes[i]);
                 for (int j=processesOfType.length-1; j>=0; --j) {
                   if (processesOfType[j].equals(processName) == true) {
                     processType = processTypes[i];
                   }
                 }
               }

               if (processType == null) {
                 return (new String[] { "ERROR: Process name '" +processName + "' not found."});
               }
            } else if (iProcessIndex > -1) {
               // Counts positions forward in the same flattened order as the names listing, so
               // with A=[a1,a2] and B=[b1], "#2" finds b1 and sets the type to B.
               int iIterationNumber = 0;
               String[] processTypes = processes.getProcessTypes();
               for (int i = 0; i < processTypes.length; ++i) {
                  int iProcessesOfTypeCount = processes.getProcesses (
                     processTypes[i]).length;
                  for (int j = 0; j < iProcessesOfTypeCount; ++j) {
                     if (iIterationNumber == iProcessIndex) {
                        processType = processTypes[i];
                     }

                     ++iIterationNumber;
                  }
               }

               // Reached when the index is at or past the total number of processes; for the
               // example above, "#3" ends here.
               if (processType == null) {
                 return (new String[] { "ERROR: Process number '" + iProcessIndex + "' not found."});
               }
            } else {
               return (new String[]{
                      "ERROR: Parameter '" + tokens[iIndex - 1] + "' invalid."});
            }

            // A process exposes a single attribute, its type.
            if (iIndex == tokens.length) {
               return (new String[]{QUERY_DIVIDER + "type" + QUERY_DIVIDER});
            } else {
               String nextToken = tokens[iIndex];

               if (nextToken.equals ("type") == true) {
                  return (new String[]{processType});
               } else {
                  return (new String[]{"ERROR: Unknown keyword '" + nextToken + "'."});
               }
            }
         }
      } else if (currentToken.equals ("types") == true) {
         if (iIndex == tokens.length) {
            // Returns the array from getProcessTypes directly as the listing.
            return (processes.getProcessTypes());
         } else {
            String processTypeName = fromString (tokens[iIndex]);
            int iProcessTypeIndex = fromNumber (tokens[iIndex]);
            ++iIndex;

            String[] processType = null;

            if (processTypeName != null) {
               // Treats a null result from getProcesses as an unknown type name.
               processType = processes.getProcesses (processTypeName);
               if (processType == null) {
                  return (new String[]{
                         "ERROR: Process type '" + processTypeName + "' not found."});
               }
            } else if (iProcessTypeIndex > -1) {
               String[] processTypes = processes.getProcessTypes();

               // A "#" index must lie in 0 .. processTypes.length - 1; negative values were
               // already excluded by the else-if above.
               if ( (iProcessTypeIndex >= 0) &&
                   (iProcessTypeIndex < processTypes.length)) {
                  processes.getProcesses(processTypes[iProcessTypeIndex]);
                  processType = processes.getProcesses(processTypes[iProcessTypeIndex]);
               } else {
                  return (new String[]{
                         "ERROR: Process type index [" + iProcessTypeIndex + "] invalid."});
               }
            } else {
               return (new String[]{
                      "ERROR: Parameter '" + tokens[iIndex - 1] + "' invalid."});
            }

            if (iIndex == tokens.length) {
               return (new String[]{
                      QUERY_DIVIDER + "names" + QUERY_DIVIDER});
            } else {
               String nextToken = tokens[iIndex];

               if (nextToken.equals ("names") == true) {
                  // Returns the process-name array that getProcesses produced for that type.
                  return (processType);
               } else {
                  return (new String[]{"ERROR: Unknown keyword '" + nextToken + "'."});
               }
            }
         }
      } else {
         return (new String[]{
                "ERROR: Unknown keyword '" + currentToken + "'."});
      }
   }

   /**
    * Maps each keyword to one RuntimeProperties getter and returns that value as a single string;
    * the edition number is formatted as decimal text.
    */
   private static String[] queryProperties (String[] tokens, int iIndex,
                                            RuntimeProperties properties) {
      if (iIndex == tokens.length) {
         return (new String[]{
                QUERY_DIVIDER + "alias" + QUERY_DIVIDER,
                QUERY_DIVIDER + "signature" + QUERY_DIVIDER,
                QUERY_DIVIDER + "objective" + QUERY_DIVIDER,
                QUERY_DIVIDER + "editionnumber" + QUERY_DIVIDER,
                QUERY_DIVIDER + "creationdate" + QUERY_DIVIDER,
                QUERY_DIVIDER + "creationtime" + QUERY_DIVIDER,
                QUERY_DIVIDER + "softwareversion" + QUERY_DIVIDER});
      }

      String nextToken = tokens[iIndex];

      if (nextToken.equals ("alias") == true) {
         return (new String[]{properties.getAlias()});
      } else if (nextToken.equals ("signature") == true) {
         return (new String[]{properties.getSignature()});
      } else if (nextToken.equals ("objective") == true) {
         return (new String[]{properties.getBusinessObjectiveName()});
      } else if (nextToken.equals ("editionnumber") == true) {
         return (new String[]{Integer.toString (properties.getEditionNumber())});
      } else if (nextToken.equals ("creationdate") == true) {
         return (new String[]{properties.getCreationDateS()});
      } else if (nextToken.equals ("creationtime") == true) {
         return (new String[]{properties.getCreationTimeS()});
      } else if (nextToken.equals ("softwareversion") == true) {
         return (new String[]{properties.getSoftwareVersion()});
      } else {
         return (new String[]{"ERROR: Unknown keyword '" + nextToken + "'."});
      }
   }

   /**
    * Examples: "#12" gives 12; "12", "#x" and "#" give -1 ("#" leaves an empty string, which
    * parseInt rejects); "#-4" gives -4, which callers then treat as invalid.
    */
   private static int fromNumber (String currentWord) {
      if (currentWord.indexOf (QUERY_NUMBER, 0) != 0) {
         return ( -1);
      }

      try {
         return (Integer.parseInt (currentWord.substring (1,
            currentWord.length())));
      } catch (NumberFormatException ex) {
         return ( -1);
      }
   }

   /**
    * Examples: "&abc" gives "abc" and "&" gives an empty name; any token not starting with "&",
    * including the empty string, gives null.
    */
   private static String fromString (String currentWord) {
      if (currentWord.indexOf (QUERY_STRING, 0) != 0) {
         return (null);
      } else {
         return (currentWord.substring (1, currentWord.length()));
      }
   }

   /**
    * The keys come back in HashMap iteration order, which is unspecified, and are the exact
    * strings used when loading.
    */
   public static String[] getLoadedStrategies() {
      return (Helper.objectArray2StringArray (strategies_.keySet().toArray()));
   }

   /**
    * Splits on "/" and drops the leading "/" and one trailing "/"; empty segments are kept, so
    * "/a//b" gives ["a", "", "b"].
    */
   private static String[] tokeniseQuery (String query) {
      int iTokenCount = 0;

      // Counts one token per "/" found after position 0, plus one for the final search that
      // returns -1. For "/a/b" the searches return 2 and then -1, giving 2.
      for (int iCurrentPosition = 0; iCurrentPosition >= 0; ++iTokenCount) {
         iCurrentPosition = query.indexOf (QUERY_DIVIDER,
                                           iCurrentPosition + 1);
      }

      // A trailing "/" would otherwise add an empty last token: "/a/b/" counts 3 and is reduced to
      // 2.
      if (query.indexOf (QUERY_DIVIDER, query.length() - 1) ==
          (query.length() - 1)) {
         --iTokenCount;
      }

      String[] tokens = new String[iTokenCount];
      int iPreviousPosition = 0;
      for (int i = 0; i < tokens.length; ++i) {
         // Each token runs from just after the previous "/" up to the next one.
         int iCurrentPosition = query.indexOf (QUERY_DIVIDER,
                                               iPreviousPosition + 1);
         // The last segment has no following "/", so it runs to the end of the query.
         if (iCurrentPosition == -1) {
            iCurrentPosition = query.length();
         }
         tokens[i] = query.substring (iPreviousPosition + 1,
                                      iCurrentPosition);
         iPreviousPosition = iCurrentPosition;
      }

      return (tokens);
   }

   /**
    * Returns 0 when the key was loaded and -1 for null or an unknown key.
    */
   public static int unloadStrategy (String strategyName) {
      if ( (strategyName != null) &&
          (strategies_.containsKey (strategyName) == true)) {
         strategies_.remove (strategyName);
         // Also clears the entry in StrategyCache for the same name.
         StrategyCache.clearStrategy (strategyName);

         return (0);
      }

      return ( -1);
   }

   /**
    * Replaces the dollar signs with spaces and trims, so only the text between them is returned.
    */
   public static String getPVCSVerNumber() {
      return (pvcsVerNum_.replace ('$', ' ').trim());
   }
}
// <END> Query
