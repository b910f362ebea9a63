package com.zalmeto.stratman.policyrules.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.values.business.ISMNamed;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class represents a Runtime Definition of a Decision Category.
 */
public final class RuntimeDecisionCategory implements Serializable, INamed, ISMNamed
{
	private static final long serialVersionUID = 1;

	// PVCS Version Number (maintained automatically)
	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	/**
	 * Priority associated with this decision category to enable
	 * categories to be sorted into order of importance
	 */
	private int priority_ = -1;

	/**
	 * Text associated with this Decision Category
	 */
	private ISMValue decisionText_ = null;
	
	/**
	 * Name of this Decision Category
	 */
	private ISMValue name_ = null;

	
	/**
	 * Constructor 
	 * 
	 * @param name String name of the category
	 * @param decisionText String text associated with the category
	 * @param priority Priority to associate with this Decision Category
	 */
	public RuntimeDecisionCategory(String name, String decisionText, int priority)
	{

		// Checked before the tokens are built, so a constructed category always has a non-null
		// name and text.
		if (name == null || decisionText == null) 
			throw new IllegalArgumentException("null parameter passed into constructor");
		
		// Store parameter values in attributes
		name_ = SMValueFactory.makeCharToken(name);
		decisionText_ = SMValueFactory.makeCharToken(decisionText);
		// This priority is separate from the priority passed to CategoryAndReasonCode, which is
		// what orders entries in a list.
		priority_ = priority;
		
	}

	/**
	 * Returns the name of this Decision Category
	 * 
	 * @return String 
	 */
	public String getName()
	{
		// CategoryAndReasonCode copies this string into columns 0-19 of the table entry.
		return name_.getValueAsString();
	}
	
	/**
	* Returns the name of this Decision Category
	* 
	* @return ISMToken 
	*/
	public ISMValue getSMName()
	{
		return name_;
	}
	
	/**
	 * Returns the Decision Text associated with this Decision Category
	 * 
	 * @return ISMToken
	 */
	public ISMValue getDecisionText()
	{
		return decisionText_;
	}

	/**
	 * Returns the priority associated with this Decision Category
	 * 
	 * @return int priority
	 */
	public int getPriority()
	{
		return priority_;
	}
		
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// Reads the marker before the default fields, in the order writeObject wrote them.
		int version = in.readInt();
		in.defaultReadObject();
	}
	
	private void writeObject(ObjectOutputStream out)
		throws IOException
	{
		out.writeInt(0);
		out.defaultWriteObject();
	}
	
	/**
	 * Provides the PVCS Version Number
	 */
	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
