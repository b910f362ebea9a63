/*
 * Reads and writes named values as double, String, Date or boolean, with a second set of overloads
 * taking an index for array entries. Each get and set may throw ValueException. isNameValid,
 * isArray and getArraySize let a caller check a name before choosing the scalar or indexed form.
 */
package com.zalmeto.stratman.values.business;

import java.util.Date;

public interface ISMValueStore {

    public abstract boolean isNameValid( String name);

    public abstract boolean isArray( String name) throws ValueException;

    public abstract int getArraySize( String name) throws ValueException;

    public abstract double getNumber( String name) throws ValueException;

    public abstract String getString( String name) throws ValueException;

    public abstract Date getDate( String name) throws ValueException;

    public abstract boolean getBoolean( String name) throws ValueException;

    public abstract void setNumber( String name, double value) throws ValueException;

    public abstract void setString( String name, String value) throws ValueException;

    public abstract void setDate( String name, Date value) throws ValueException;

    public abstract void setBoolean( String name, boolean value) throws ValueException;

    /**
     * Indexed forms for array names; getArraySize gives the number of entries.
     */
    public abstract double getNumber( String name, int index) throws ValueException;

    public abstract String getString( String name, int index) throws ValueException;

    public abstract Date getDate( String name, int index) throws ValueException;

    public abstract boolean getBoolean( String name, int index) throws ValueException;

    public abstract void setNumber( String name, int index, double value) throws ValueException;

    public abstract void setString( String name, int index, String value) throws ValueException;

    public abstract void setDate( String name, int index, Date value) throws ValueException;

    public abstract void setBoolean( String name, int index, boolean value) throws ValueException;

}
