/*
 * Describes a typed item: its direction flags, mandatory and array status, DataType, name,
 * precision and scale.
 */
package com.zalmeto.stratman.values.business;

/**
 * This interface defines a type definition.
 */
public interface ITypeDefinition {

    public static final int IOFLAG_INPUT = 1;

    public static final int IOFLAG_OUTPUT = 2;

    /**
     * Equals 3, both direction bits together, so either bit can be tested with a bitwise and.
     */
    public static final int IOFLAG_INPUTOUTPUT = IOFLAG_INPUT | IOFLAG_OUTPUT;
    
    public static final int UNKNOWN_SCALE = 254;

    public abstract int getIOFlag();

    public abstract boolean isMandatory();

    public abstract int getArraySize();

    public abstract boolean isArray();

    public abstract boolean isAtomic();

    public abstract DataType getDataType();

    public abstract String getName();

    public abstract int getPrecision();

    public abstract int getScale();

}
