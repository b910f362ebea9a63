package com.zalmeto.stratman.values.business;

public interface ITypeDefinition {
	public static final int IOFLAG_INPUT = 1;
	public static final int IOFLAG_OUTPUT = 2;
	public static final int IOFLAG_INPUTOUTPUT = 3;
	static final int UNKNOWN_SCALE = 256;
	
	/**
	 * Returns the input/output flag
	 * @return input/output flag
	 */
	public int getIOFlag();
	
	/**
	 * Finds out whether the parameter is mandatory
	 * @return mandatory
	 */
	public boolean isMandatory();
	
    /**
     * Gives the size of the array.
     * @return size of array
     */
    public int getArraySize();
    
    /**
     * Finds whether this variable is an array
     * @return true if the variable is an array
     */
    public boolean isArray();
    
    /**
     * Finds whether this variable is atomic
     * @return true if the variable is atomic
     */
    public boolean isAtomic();
    
    /**
     * Gets the value of datatype
     * @return internal datatype of value
     */
    public DataType getDataType();
    
    /**
     * Gets the name of this definition
     * @return the name
     */
    public String getName();
    
    /**
     * Gets the precision of a TypeDefinition. 
     * @return int precision.
     */
    public int getPrecision();
    
    /**
     * Gets the scale of a TypeDefinition. 
     * @return int scale.
     */
    public int getScale();
}
