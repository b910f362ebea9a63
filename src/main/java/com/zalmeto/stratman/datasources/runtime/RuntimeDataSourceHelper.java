package com.zalmeto.stratman.datasources.runtime;

/**
 * Helper methods for accessing runtime datasources.
 * 
 * <p>
 * See {@link IRuntimePhysicalDataSource#getValue(String,int)}.
 */
public final class RuntimeDataSourceHelper
{
  // $Revision:   1.2  $
  
  
  // Can't have instances of this class.
  private RuntimeDataSourceHelper()
  {
    // Do nothing.
  }

  /**
   * Taking a name and an array index, construct a name that may be passed to 
   * runtime datasource methods such as {@link IRuntimePhysicalDataSource#getValue(String,int)}.
   * <p>
   * A <code>null</code> name is treated as an empty string, and indices of 
   * {@link IRuntimePhysicalDataSource#NO_INDEX} return the original name string.
   * 
   * @see IRuntimePhysicalDataSource#NO_INDEX
   * @param name The name of the array 
   * @param index The array index, or {@link IRuntimePhysicalDataSource#NO_INDEX}
   * @return The constructed name as described above.
   */
  public static final String makeArrayName(final String name, final int index)
  {
    String nname = name;
    // A null name becomes an empty string, so the result is never null.
    if (nname == null) nname = "";
    // Only NO_INDEX (0) skips the brackets; negative indices are still bracketed.
    if (index == IRuntimePhysicalDataSource.NO_INDEX) return nname;
    final StringBuffer sb = new StringBuffer();
    sb.append(nname);
    sb.append('[');
    // For example, ("total", 3) gives "total[3]" and (null, 2) gives "[2]".
    sb.append(Integer.toString(index));
    sb.append(']');
    return sb.toString();
  }
  
  //--------------------------------------------------------------------------
  /**
   * Retrieve PVCS version information.
   * @return The PVCS revision
   */
  public static String getPVCSVerNumber()
  {
    String s = "$Revision:   1.2  $";
    s = s.replace('$',' ');
    return s.trim();
  }
  
}
