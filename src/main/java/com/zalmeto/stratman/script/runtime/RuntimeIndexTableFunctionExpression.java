/*
 * Wraps a runtime index table as a script expression that runs the table against the transaction
 * state and produces no value. Either failure from the table is logged and rethrown as one script
 * error naming the table. Serialization writes an integer marker before the fields, and reading
 * must consume it first.
 */
package com.zalmeto.stratman.script.runtime;

import com.zalmeto.stratman.datauniverse.threads.RuntimeDUException;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.indextables.runtime.IndexTableMappings;
import com.zalmeto.stratman.indextables.runtime.RuntimeIndexTable;
import com.zalmeto.stratman.indextables.runtime.RuntimeIndexTableException;
import com.zalmeto.stratman.values.business.ISMValue;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class RuntimeIndexTableFunctionExpression implements IRuntimeExpression, Serializable {

  private static String pvcsVerNum_ = "$Revision:   1.0  $";

  private static final long serialVersionUID = 1L;

  /**
   * indexTable_ is the only field the default serialization writes, because MAPPINGS is static and
   * so never part of the stream.
   */
  private RuntimeIndexTable indexTable_;
  // The same mapping is used by all calls
  private static final IndexTableMappings MAPPINGS = new IndexTableMappings(null);

  /**
   * Class constructor.
   *
   * @param indexTable
   *          The index table to execute.
   */
  public RuntimeIndexTableFunctionExpression(RuntimeIndexTable indexTable) {
    indexTable_ = indexTable;
  }

  /**
   * {@inheritDoc}
   */
  public ISMValue execute(ITransactionState state) throws RuntimeScriptException {
    try {
      indexTable_.execute(state, MAPPINGS, false);
    } catch (RuntimeIndexTableException e) {
      AExceptionManager.instance().logError(e);
      // Both catch branches raise SS0025 with the table name, so a caller sees one error code
      // whichever of the two exceptions occurred.
      throw ScriptExceptionHelper.formatException("SS0025", new String[] { indexTable_.getName() });
    } catch (RuntimeDUException e) {
      AExceptionManager.instance().logError(e);
      throw ScriptExceptionHelper.formatException("SS0025", new String[] { indexTable_.getName() });
    }
    // Callers of this expression always receive null.
    return null;
  }

  /**
   * @return The version.
   */
  public static String getPVCSVerNumber() {
    // For example, "$Revision:   1.0  $" becomes "Revision:   1.0" once the dollar signs become
    // spaces and the ends are trimmed.
    return (pvcsVerNum_.replace('$', ' ').trim());
  }

  /**
   * Custom serialization; a version number is written first.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeInt(0);
    out.defaultWriteObject();
  }

  /**
   * Custom deserialization; the version number is read first.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // The marker is read and discarded without being checked against the 0 that writeObject
    // writes.
    in.readInt(); // Serial version
    in.defaultReadObject();
  }
}
