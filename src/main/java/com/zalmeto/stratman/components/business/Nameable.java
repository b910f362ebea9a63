/*
 * Serializable base class holding one name; the constructor calls the overridable setName, so a
 * subclass override runs before that subclass's own fields are initialized.
 */
package com.zalmeto.stratman.components.business;

import java.io.Serializable;

public abstract class Nameable implements INameable, Serializable
{
	private final static long serialVersionUID = 1L;

	private static String pvcsVerNum_ = "$Revision:   1.0  $";

	private String name_;

	protected Nameable(String name)
	{
		super();

		setName(name);
	}

	public void setName(String name)
	{
		name_ = name;
	}

	public String getName()
	{
		return name_;
	}

	public static String getPVCSVerNumber()
	{
		return pvcsVerNum_.replace('$', ' ').trim();
	}
}
