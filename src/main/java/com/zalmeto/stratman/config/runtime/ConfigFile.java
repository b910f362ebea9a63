package com.zalmeto.stratman.config.runtime;

import com.zalmeto.stratman.components.business.StringUtils;
import com.zalmeto.stratman.config.business.IConfigAccessor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Abstraction of a configuration file. This provides access to key/value pairs
 * without requiring knowledge of the underlying file format.
 * This class's file format is compatible with that supported by the
 * <code>java.util.Properties</code> except that it does not change the comments
 * on every file save.
 */
public class ConfigFile implements IConfigAccessor
  {
  /** System's line separator. */
  private static final String SEPARATOR = System.getProperty("line.separator");
  /** Upper case hexadecimal digits. */
  private static final char[] HEXDIGIT = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
  /** Standard whitespace characters. */
  private static final String WHITESPACE = " \t\f";

  /** Map of key/entry pairs for fast lookup. */
  private Map entries_;
  /** List of key/entry pairs for save/restore of file structure. */
  private List entryList_;

  /** The file associated with this ConfigFile. */
  private File file_;
  /** A list of comment lines at the end of the file. */
  private String[] endComments_;
  /** True to ensure compatibility with java.util.Properties, false permits non-ASCII characters unescaped. */
  private boolean compatible_ = true;

  /**
   * Create a ConfigFile instance associated with the supplied file.
   * 
   * @param file
   */
  public ConfigFile ( File file )
    {
      // Properties compatibility is on by default, so saved files stay ASCII.
      this(file, true);
    }

  public ConfigFile ( final File file, boolean compatible )
    {
      entries_   = new HashMap();
      entryList_ = new LinkedList();
      file_      = file;
      compatible_ = compatible;
    }

  /**
   * Get the named property from the file.
   * 
   * @param key
   * @return The value of the property.
   * @throws NoSuchElementException
   */
  public synchronized String getProperty ( String key )
    {
      final Entry entry = (Entry)entries_.get(key);
      if (entry == null)
        throw new NoSuchElementException(file_.getPath() + ": Cannot find key '" + key + "'");
      // The value may be null after setProperty(key, null).
      return entry.value_;
    }

  /**
   * Get the named property from the file.
   * 
   * @param key
   * @param defaultValue
   * @return The value of the property.
   */
  public synchronized String getProperty ( String key, String defaultValue )
    {
      final Entry entry = (Entry)entries_.get(key);
      if (entry == null)
        {
          return defaultValue;
        }
      return entry.value_;
    }

  /**
   * Set the named property for the file.
   * 
   * @param key
   * @param value
   */
  public synchronized void setProperty ( String key, String value )
    {
      // A new key goes to the end of the file order. An existing key loses its original lines, so
      // save rebuilds it from the key and value but keeps the comment lines before it.
      Entry entry = (Entry)entries_.get(key);
      if (entry == null)
        {
          entry = new Entry(key);
          entries_.put(key, entry);
          entryList_.add(entry);
        }
      else
          entry.text_ = null;
      entry.value_ = value;
    }

  /**
   * Gets an integer property.
   * Throws <code>NumberFormatException</code> if property cannot be parsed as
   * an integer.
   * 
   * @param key
   * @return ...
   * @throws NumberFormatException
   */
  public synchronized int getIntProperty ( String key )
    {
      int result;
      try
        {
          // A missing key throws NoSuchElementException, not NumberFormatException.
          result = Integer.parseInt(getProperty(key));
        }
      catch (NumberFormatException nfe)
        {
          throw new NumberFormatException(file_.getPath() + ": Key '" + key + "' is not an integer");
        }
      return result;
    }

  /**
   * Gets an integer property with default.
   *
   * @param key
   * @param defaultValue
   * @return ...
   */
  public synchronized int getIntProperty ( String key, int defaultValue )
    {
      int result;
      try
        {
          // A missing key parses the default back from text. A value that is set but not numeric
          // also gives the default.
          result = Integer.parseInt(getProperty(key, String.valueOf(defaultValue)));
        }
      catch (NumberFormatException nfe)
        {
          return defaultValue;
        }
      return result;
    }

  /**
   * Sets an integer property.
   * 
   * @param key
   * @param value
   */
  public synchronized void setIntProperty ( String key, int value )
    {
      setProperty(key, String.valueOf(value));
    }

  /**
   * Returns a boolean property.
   * This returns true if the property is "true" (ignoring case), false for any
   * other value.
   * 
   * @param key
   * @return ...
   * @throws NoSuchElementException
   */
  public synchronized boolean getBooleanProperty ( String key )
    {
      final String value = getProperty(key);
      // Only "true", in any case, is true. "yes" and "on" are false.
      return value.equalsIgnoreCase("true");
    }

  /**
   * Returns a boolean property with default value.
   * This returns true if the property is "true" (ignoring case), false for any
   * other value.
   * 
   * @param key
   * @param defaultValue
   * @return ...
   */
  public synchronized boolean getBooleanProperty ( String key, boolean defaultValue )
    {
      // The default goes through its text form, "true" or "false", so it comes back unchanged.
      final String value = getProperty(key, String.valueOf(defaultValue));
      return value.equalsIgnoreCase("true");
    }

  /**
   * Sets a boolean property.
   * 
   * @param key
   * @param value
   */
  public synchronized void setBooleanProperty ( String key, boolean value )
    {
      setProperty(key, String.valueOf(value));
    }

  /**
   * Removes the specified key from the list.
   * 
   * @param key
   * @return ...
   */
  public synchronized boolean removeProperty ( String key )
    {
      final Entry entry = (Entry)entries_.get(key);
      if (entry != null)
        {
          // The comment lines before the entry are dropped with it.
          entryList_.remove(entry);
          entries_.remove(key);
          return true;
        }
      return false;
    }

  /**
   * Load the file into the list.
   * 
   * @throws IOException
   */
  public synchronized void load ()
    throws IOException
    {
      /* Get an InputStream for the resource. */
      final InputStream is = (configFileClass == null? (configFileClass = classForName("com.zalmeto.stratman.config.runtime.ConfigFile")): configFileClass).getResourceAsStream("/" + file_.getName());
      // The resource is found by the file's last name only, at the class path root, while save
      // writes to the file's full path. A missing resource throws before any state changes.
      if (is == null)
        throw new FileNotFoundException(file_.getName());
      /* Get a Reader for the InputStream. */
      final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
      /* Buffer to hold following lines. */
      final List buffer = new ArrayList();
      try
        {
          /* Prime the while loop. */
          String line = reader.readLine();
          /* Read text from file until no data left. */
          while (line != null)
            {
              /* Skip leading whitespace. */
              int index = 0;
              while ((index < line.length()) && (WHITESPACE.indexOf(line.charAt(index)) >= 0))
                  ++index;
              /* Blank line or comment line is saved in buffer. */
              if ((index >= line.length()) || (line.charAt(index) == '#'))
                {
                  // Blank and comment lines wait in the buffer. They become the comment of the
                  // next entry or, at the end, the trailing comments.
                  buffer.add(line);
                }
              else /* line with key etc. */
                {
                  /* Recover buffered lines as comment.
                    Do a "toArray" because the buffer is re-used. */
                  final String[] comment = (String[])buffer.toArray(new String[buffer.size()]);
                  buffer.clear();
                  /* Save key line and reset buffer. */
                  buffer.add(line);
                  /* Find an unescaped '=' as terminator. */
                  int index2 = line.indexOf('=', index);
                  // Only an '=' without a backslash before it separates key from value. A line
                  // with no '=' is a key with an empty value.
                  while ((index2 > 0) && (line.charAt(index2 - 1) == '\\'))
                      index2 = line.indexOf('=', index2 + 1);
                  if (index2 < 0)
                      index2 = line.length();
                  /* Get key and then skip the separator. */
                  String key = StringUtils.trim(decodeString(line.substring(0, index2)));
                  if (index2 < line.length())
                      ++index2;
                  /* Skip leading whitespace. */
                  while ((index2 < line.length()) && (WHITESPACE.indexOf(line.charAt(index2)) >= 0))
                      ++index2;
                  /* Holding spot for the value. */
                  String value = "";
                  /* There is a value, finish reading it. */
                  if (index2 < line.length())
                    {
                      // A line ending in a backslash continues on the next one, and decoding drops
                      // that trailing backslash: "a=x\" followed by "  y" gives "xy".
                      value = decodeString(line.substring(index2));
                      /* Check for and read continuation lines. */
                      while (line.endsWith("\\"))
                        {
                          /* Read the next line. */
                          line = reader.readLine();
                          /* End of file reached inside a continuation. */
                          if (line == null)
                              break;
                          /* Skip leading whitespace. */
                          index2 = 0;
                          while ((index2 < line.length()) && (WHITESPACE.indexOf(line.charAt(index2)) >= 0))
                              ++index2;
                          /* Append value text. */
                          value = value + decodeString(line.substring(index2));
                          /* Save this line. */
                          buffer.add(line);
                        }
                    }
                  /* Recover all text from file associated with this entry.
                    Do a "toArray" because the buffer is re-used. */
                  final String[] text = (String[])buffer.toArray(new String[buffer.size()]);
                  buffer.clear();

                  /* Allocate new entry for key. */
                  final Entry entry = new Entry(key);
                  // The value is trimmed, so surrounding spaces do not survive a load.
                  entry.value_   = StringUtils.trim(value);
                  // The raw lines are kept so that save writes an unchanged entry exactly as it
                  // was read.
                  entry.text_    = text;
                  entry.comment_ = comment;
                  /* Put entry into map. */
                  final Entry entry2 = (Entry)entries_.put(key, entry);
                  /* Add the entry to the ordered list. */
                  entryList_.add(entry);
                  /* If there were 2 or more entries with a key, ignore old ones. */
                  if (entry2 != null)
                      entryList_.remove(entry2);
                }
              /* Read next line, if not EOF. */
              if (line != null)
                  line = reader.readLine();
            }
          /* Save any trailing comments. */
          endComments_ = (String[])buffer.toArray(new String[buffer.size()]);
        }
      finally
        {
          /* Close the file. */
          reader.close();
        }
    }

  /**
   * Serialize the entries back to the file.
   * 
   * @throws IOException
   */
  public synchronized void save ()
    throws IOException
    {
      /* Create a Writer for the file. */
      final Writer writer = new BufferedWriter(new FileWriter(file_));
      try
        {
          /* Start looping over all entries. */
          for (final Iterator iter = entryList_.iterator(); iter.hasNext(); )
            {
              /* Get the entry from the list. */
              final Entry entry = (Entry)iter.next();
              /* Preceding comment lines. */
              writeLines(writer, entry.comment_, false);
              /* Saved text in original format. */
              if (entry.text_ != null)
                {
                  writeLines(writer, entry.text_, entry.value_ == null);
                }
              else /* Construct commented-out line or line with value. */
                {
                  // A null value is written as "# key", and an empty value as the key alone, which
                  // loads back as an empty value.
                  String comment = "";
                  String value = "";
                  if (entry.value_ == null)
                      comment = "# ";
                  else if (entry.value_.length() > 0)
                      value = "=" + encodeString(entry.value_, false);
                  // Key "a=b" with value "x y" is written as "a\=b=x y".
                  writer.write(comment + encodeString(entry.key_, true) + value + SEPARATOR);
                }
            }
          /* Append comments at end of file, if any. */
          writeLines(writer, endComments_, false);
        }
      finally
        {
          /* Close the file. */
          writer.close();
        }
    }

  /**
   * Decode a string using the special escaped characters.
   * 
   * @param value
   * @return ...
   */
  private String decodeString ( final String value )
    {
      final StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < value.length(); ++i)
        {
          if (value.charAt(i) != '\\')
            {
              buffer.append(value.charAt(i));
            }
          else
            {
              // A backslash at the very end is dropped. An unknown escape keeps the character, so
              // "\=" gives "=" and "\\" gives a single backslash.
              ++i;
              if (i < value.length())
                {
                  switch (value.charAt(i))
                    {
                      case 'f':
                          buffer.append('\f');
                          continue;
                      case 'n':
                          buffer.append('\n');
                          continue;
                      case 'r':
                          buffer.append('\r');
                          continue;
                      case 't':
                          buffer.append('\t');
                          continue;
                      case 'u':
                          int utfChar = 0;
                          for (int j = 0; j < 4; ++j)
                              utfChar = (utfChar << 4) + fromHex(value.charAt(++i));
                          buffer.append((char)utfChar);
                          continue;
                    }
                  buffer.append(value.charAt(i));
                }
            }
        }
      return(buffer.toString());
    }

  /**
   * Encode a string using the special escaped characters.
   * 
   * @param value
   * @param isKey
   * @return ...
   */
  private String encodeString ( final String value, final boolean isKey )
    {
      final StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < value.length(); ++i)
        {
          final char chr = value.charAt(i);
          switch (chr)
            {
              case '\f':
                  buffer.append('\\');
                  buffer.append('f');
                  break;
              case '\n':
                  buffer.append('\\');
                  buffer.append('n');
                  break;
              case '\r':
                  buffer.append('\\');
                  buffer.append('r');
                  break;
              case '\t':
                  buffer.append('\\');
                  buffer.append('t');
                  break;
              case '\\':
                  buffer.append('\\');
                  buffer.append('\\');
                  break;
              case '=':
                  // '=' is escaped in keys only, because load splits at the first unescaped '='.
                  if (isKey)
                      buffer.append('\\');
                  buffer.append(chr);
                  break;
              case '#':
                  // This case falls through to default on purpose. A key starting with '#' gets a
                  // backslash so that it is not read back as a comment line, and is then appended
                  // normally.
                  if (isKey && (i == 0))
                      buffer.append('\\');
              default:
                  if ((chr < ' ') || (compatible_ && (chr > '~')))
                    {
                      buffer.append('\\');
                      buffer.append('u');
                      buffer.append(toHex(chr >> 12));
                      buffer.append(toHex(chr >> 8));
                      buffer.append(toHex(chr >> 4));
                      buffer.append(toHex(chr));
                      break;
                    }
                  buffer.append(chr);
            }
        }
      return(buffer.toString());
    }

  /**
   * Convert a number into a uppercase hexadecimal digit.
   * 
   * @param number
   * @return ...
   */
  private static char toHex ( int number )
    {
      // Only the low four bits are used, so callers can pass chr shifted right without masking it.
      return HEXDIGIT[number & 0xF];
    }

  /**
   * Convert a hexadecimal digit into a number.
   * 
   * @param hexChar
   * @return ...
   */
  private static int fromHex ( final char hexChar )
    {
      /* 0-9 => 0-9. */
      if ((hexChar >= '0') && (hexChar <= '9'))
          return(hexChar - '0');
      /* A-F => 10-15. */
      if ((hexChar >= 'A') && (hexChar <= 'F'))
          return(hexChar + 10 - 'A');
      /* a-f => 10-15. */
      if ((hexChar >= 'a') && (hexChar <= 'f'))
          return(hexChar + 10 - 'a');
      throw(new IllegalArgumentException("Malformed \\uxxxx encoding."));
    }

  /** Whether compatibility with <code>java.util.Properties</code> is ensured. */
  public boolean isCompatible ()
    {
      return compatible_;
    }
  /** <code>true</code> to ensure compatibility with <code>java.util.Properties</code>. */
  public synchronized void setCompatible ( boolean compatible )
    {
      compatible_ = compatible;
    }

  /**
   * Helper to write list of lines to file.
   * 
   * @param writer
   * @param lines
   * @param comment To comment each line.
   * @throws IOException
   */
  private static void writeLines ( Writer writer, final String[] lines, boolean comment )
    throws IOException
    {
      // A null array, such as the comments of an entry added with setProperty, writes nothing.
      if (lines == null) return;
      /* Write lines, inserting "# " if necessary. */
      for (int i = 0; i < lines.length; ++i)
        {
          if (comment)
              writer.write("# " + lines[i] + SEPARATOR);
          else
              writer.write(lines[i] + SEPARATOR);
        }
    }

  /** Return the set of key names. */
  public synchronized Set keySet ()
    {
      // This is the map's own key view, so it reflects later changes.
      return entries_.keySet();
    }

  /** Lists the entries as text. */
  public synchronized String toString ()
    {
      final StringBuffer buffer = new StringBuffer(entryList_.size() + " entries:\n");
      for (final Iterator iter = entryList_.iterator(); iter.hasNext(); )
        {
          final Entry entry = (Entry)iter.next();
          buffer.append("'" + entry.key_ + "'='" + entry.value_ + "'\n");
        }
      buffer.append("Done");
      return buffer.toString();
    }

  /**
   * String pair value.
   */
  private static class Entry
    {
      public String key_;
      public String value_;
      /** Lines of comment that appear before an entry. */
      public String[] comment_;
      /** Lines of text associated with entry. */
      public String[] text_;

      private Entry ( String key )
        {
          key_ = key;
        }
    }

    /** Cached class used to look up resources. */
    static Class configFileClass;
    /** Loads a class by name, rethrowing a missing class as NoClassDefFoundError. */
    static Class classForName ( final String className )
      {
        try
          {
            // The class is looked up once, and load caches it in configFileClass.
            return(Class.forName(className));
          }
        catch (ClassNotFoundException ex) { throw(new NoClassDefFoundError(ex.getMessage())); }
      }
}
