package com.zalmeto.stratman.decisionagent.business;

import com.zalmeto.stratman.datasources.threads.ByteArrayDefinition;
import com.zalmeto.stratman.datasources.threads.DataDefinitionContainer;
import com.zalmeto.stratman.datasources.threads.ICharacteristicDef;
import com.zalmeto.stratman.datasources.threads.IRuntimeDataSourceDefinition;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.IndexedCharacteristic;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * This class dumps the contents of the strategy to stdout.
 */
public class DumpStrategy
{
  /**
   * Orders IndexedCharacteristic objects by LDS index, then by characteristic index within the
   * same LDS. For example, (1:5) sorts before (2:0), and (2:0) sorts before (2:3). Both elements
   * must be IndexedCharacteristic, or the cast throws ClassCastException.
   */
  private static final Comparator COMPARATOR = new Comparator()
  {
    public int compare( Object o1, Object o2 )
    {
      int compare = ((IndexedCharacteristic)o1).getLDSIndex() - ((IndexedCharacteristic)o2).getLDSIndex();
      if ( compare == 0 )
      {
        // same LDS, so compare
        // characteristic index.
        compare = ((IndexedCharacteristic)o1).getCharacteristicIndex() - ((IndexedCharacteristic)o2).getCharacteristicIndex();
      }
      return compare;
    }
  };

  /**
   * Orders characteristic definitions by their private offset_ field, read by reflection. This
   * puts them in byte-array position order.
   */
  private static final Comparator PDSCOMPARATOR = new Comparator()
  {
    public int compare( Object o1, Object o2 )
    {
      ICharacteristicDef c1 = (ICharacteristicDef)o1;
      ICharacteristicDef c2 = (ICharacteristicDef)o2;
      return (
        ((Integer) getField( c1, "offset_" )).intValue() -
          ((Integer) getField( c2, "offset_" )).intValue()
      );
    }
  };

  /**
   * Main program.
   * @param args the command-line arguments, consisting only of the alias.
   * @throws com.zalmeto.stratman.decisionagent.business.JSEMException if an error occurs.
   */
  public static void main( String[] args ) throws JSEMException
  {
    // Exactly one argument, the alias, is accepted. Anything else exits with status 1 before any
    // loading.
    if ( args.length != 1 )
    {
      System.err.println( "Syntax: DumpStrategy <alias>" );
      System.exit( 1 );
    }

    IExecutableStrategy strategy =
      DefaultPlatform.INSTANCE.getStrategyLoader().loadExecutableStrategy( args[0], false );

    // copy characteristics into a collection and sort in
    // ascending order by LDS number and characteristic index.
    List allCharacs = new ArrayList( strategy.getDataUniverse().getAllCharacteristics() );
    // Every characteristic in the data universe must be an IndexedCharacteristic for this sort to
    // succeed.
    Collections.sort( allCharacs, COMPARATOR );

    System.out.println( "Characteristics:" );
    for ( Iterator i = allCharacs.iterator(); i.hasNext(); )
    {
      IRuntimeCharacteristic c = (IRuntimeCharacteristic)i.next();

      int lds = ((IndexedCharacteristic)c).getLDSIndex();
      int ci  = ((IndexedCharacteristic)c).getCharacteristicIndex();

      // Prints one line per characteristic, such as "  (2:3): name".
      System.out.println( "  (" + lds + ":" + ci + "): " + c.getName() );
    }
    System.out.println();

    // PDS collection types: 1 = byte data sources, 2 = java data sources
    Collection byteDataSources = strategy.getRuntimePDSContainer().getPDSCollection( DataDefinitionContainer.BYTE_ARRAY_DATA_SOURCE_DEFINITION );
    Collection javaDataSources = strategy.getRuntimePDSContainer().getPDSCollection( DataDefinitionContainer.JAVA_DATA_SOURCE_DEFINITION );

    System.out.println( "Byte data sources:" );
    dumpDataSources( byteDataSources );
    System.out.println();
    System.out.println( "Java data sources:" );
    dumpDataSources( javaDataSources );

    System.out.println();

    // Only byte data sources get a field-by-field dump. Java data sources are listed above by name
    // and LDS only.
    for ( Iterator i = byteDataSources.iterator(); i.hasNext(); )
    {
      ByteArrayDefinition byteArrayDef = (ByteArrayDefinition)i.next();

      System.out.println( byteArrayDef.getName() + ":" );
      dumpByteDataSource( byteArrayDef );
    }
  }

  private static void dumpDataSources( Collection dataSources )
  {
    for ( Iterator i = dataSources.iterator(); i.hasNext(); )
    {
      IRuntimeDataSourceDefinition def = (IRuntimeDataSourceDefinition)i.next();
      System.out.println( "  " + def.getName() + ": lds " + def.getLogicalDataSource() );
    }
  }

  /**
   * Reads the private fields characteristics_, offset_, length_, converter_ and characteristic_ by
   * name. Renaming any of them breaks this tool without a compile error.
   */
  private static void dumpByteDataSource( Object o ) // ByteArrayDefinition in reality
  {
    // Dump out characteristics_ array.  Some nasty introspection required here.

    // First obtain the char defs and create a list in position in byte array order
    Object[] charDefs = (Object[])getField( o, "characteristics_" );
    // The list is copied out of the Arrays.asList view, which writes through to the array. Sorting
    // the view would reorder the definition's own characteristics_ array.
    List charDefList = new ArrayList( Arrays.asList( charDefs ) );
    Collections.sort( charDefList, PDSCOMPARATOR );

    // Now print out the data
    for ( Iterator i = charDefList.iterator(); i.hasNext(); )
    {
      ICharacteristicDef charDef = (ICharacteristicDef)i.next();

      // Get the fields for this characteristic definition
      Object fieldValue;

      Object length = getField( charDef, "length_" );

      Object offset = getField( charDef, "offset_" );

      fieldValue = getField( charDef, "converter_" );
      String converterName = fieldValue.getClass().getName();

      Object runtimeCharac = getField( charDef, "characteristic_" );

      // Strips the package and then a trailing "Converter". For example, "com.x.FooConverter"
      // becomes "Foo".
      if ( converterName.lastIndexOf( '.' ) >= 0 )
      {
        converterName = converterName.substring( converterName.lastIndexOf('.') + 1 );
      }
      if ( converterName.endsWith( "Converter" ) ) // prune converter from converter names
      {
        converterName = converterName.substring( 0, converterName.length() - "Converter".length() );
      }

      System.out.println( "  " + offset + ": " + converterName + " " + runtimeCharac + ", len=" + length );
    }
  }

  /**
   * Get a field of an object with given name via the Java introspection mechanism.
   * @param o the object
   * @param name the field name
   * @return an <code>Object</code> containing the attribute value, or null if not found
   */
  protected static Object getField( Object o, String name )
  {
    // Looks only at fields declared on the runtime class itself, not on superclasses. Any failure
    // prints a stack trace and returns null.
    try
    {
      Field f = o.getClass().getDeclaredField( name );
      f.setAccessible( true );
      return f.get( o );
    }
    catch ( Exception e )
    {
      e.printStackTrace();
    }
    return null;
  }
}
