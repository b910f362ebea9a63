/*
 * A named tree split outcome that carries an integer id. Executing it just returns that id, which
 * RuntimeTreeSplit boxes as a Long and uses as the key into its map of runtime outcomes, so an id
 * of 3 selects the entry stored under 3L.
 */
package com.zalmeto.stratman.treesplit.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.values.business.ISMNamed;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class RuntimeTreeSplitOutcome
implements INamed, 
ISMNamed, 
Serializable 
{

	private static String pvcsVerNum_ = "$Revision:   1.0  $";
	private static final long serialVersionUID = 1L;
	private ISMValue name_ = null;
	private int uniqueID_;
	
	public RuntimeTreeSplitOutcome(
		int uniqueID, 
		String outcomeName ) 
	{
		// Only the name is checked; the id is not checked for range or uniqueness, so two outcomes
		// that share an id select the same map entry.
		if( outcomeName != null ) {
			
			name_ = SMValueFactory.makeCharToken( outcomeName );
			uniqueID_ = uniqueID;
		}
		else { // something is wrong, throw exception

			throw new IllegalArgumentException( "null parameter passed in on constructor" );
		}
	}

	public int execute()
		throws RuntimeTreeSplitOutcomeException
	{
		return uniqueID_;
	}
	
	public String getName()
	{
		return name_.getValueAsString();
	}
	
	public ISMValue getSMName()
	{
		return name_;
	}
	
	private void writeObject( ObjectOutputStream s ) throws IOException {
		int version_number = 0;
		s.writeInt(version_number);
		s.defaultWriteObject();
	}
	
	
	private void readObject( ObjectInputStream s ) throws IOException, ClassNotFoundException {
		
		int version_number = s.readInt();
		s.defaultReadObject();
	}

	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace( '$',' ').trim();
	}		
}
