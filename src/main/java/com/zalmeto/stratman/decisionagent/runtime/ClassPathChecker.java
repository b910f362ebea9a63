/*
 * Reads jar manifests for class path entries. check() prints the title and version of each jar
 * once per run, and getVersion() returns the specification version of the first entry whose path
 * ends with a given suffix. Both split java.class.path on the platform path separator with
 * splitString and open each jar through a jar:file: URL connection. Any exception while reading a
 * jar is ignored.
 */
package com.zalmeto.stratman.decisionagent.runtime;

import java.net.JarURLConnection;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * A class to summarily obtain information about the jar files in the classpath.
 */
public class ClassPathChecker {
  private static String pvcsVerNum_ =
    "$Revision:   1.1  $";

  /**
   * Set after the first full pass so that later check() calls return at once; both static methods
   * synchronize on the class, which guards it.
   */
  private static boolean checked_ = false;

  /**
   * Retrieve the title and version for each jar file in the classpath.
   */
  public static synchronized void check() {
    if(checked_) return;

    String classpath = System.getProperty("java.class.path");
    String separator = System.getProperty("path.separator");

    String[] paths = splitString(classpath, separator.charAt(0));

    for(int i=0;i<paths.length;i++) {
      // Only entries ending in .jar are opened, so class directories on the path are skipped.
      if (paths[i].endsWith(".jar")) {
        try {
          // The !/ suffix addresses the jar root, so the connection can hand back the whole
          // JarFile.
          URL theURL = new URL("jar:file:" + paths[i] + "!/");
          JarURLConnection conn = (JarURLConnection)theURL.openConnection();
          JarFile jar = conn.getJarFile();
          if (jar == null) {
            continue;
          }
          Manifest man = jar.getManifest();
          if (man == null) {
            continue;
          }
          Attributes attr = man.getMainAttributes();
          String title = attr.getValue(Attributes.Name.IMPLEMENTATION_TITLE);
          String version = attr.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
          // A jar is printed only when its manifest has both an implementation title and an
          // implementation version.
          if (title == null || version == null) {
            continue;
          }
          System.out.println("Jar File: " + paths[i]);
          System.out.println("   Title: " + title);
          System.out.println(" Version: " + version);
          System.out.println("");
        } catch (Exception e) {
          // whatever happens here we'll just ignore for now
        }
      }
    }

    checked_ = true;
  }

  public static synchronized String getVersion(String partialJarName) {
    String classpath = System.getProperty("java.class.path");
    String separator = System.getProperty("path.separator");

    String[] paths = splitString(classpath, separator.charAt(0));

    // Stays empty if no entry matches or reading fails, and may become null if the manifest has no
    // specification version attribute.
    String version = "";
    for(int i=0;i<paths.length;i++) {
      if (paths[i].endsWith(partialJarName)) {
        try {
          URL theURL = new URL("jar:file:" + paths[i] + "!/");
          JarURLConnection conn = (JarURLConnection)theURL.openConnection();
          JarFile jar = conn.getJarFile();
          if (jar != null) {
            Manifest man = jar.getManifest();
            if (man != null) {
              Attributes attr = man.getMainAttributes();
              version = attr.getValue(Attributes.Name.SPECIFICATION_VERSION);
            }
          }
        } catch (Exception e) {
          // whatever happens here we'll just ignore for now
        }
        // Stops at the first matching entry, even when its manifest could not be read.
        break;
      }
    }

    return version;
  }

  /**
   * Return the PVCS version number of this class.
   */
  public static String getPVCSVerNumber(){
    return pvcsVerNum_.replace('$',' ').trim();
  }

  private static String[] splitString(String str, char delim) {

    // The piece count is the number of delimiters plus one, so "a:b" gives 2 and an empty string
    // gives one empty piece.
    int count = 1;
    int index = str.indexOf(delim, 0);
    while(index > -1) {
      index = str.indexOf(delim, index + 1);
      ++count;
    }

    String[] ret = new String[count];

    int begin=0;
    int stop=str.indexOf(delim, 0);
    int i=0;
    for(;i<ret.length-1;i++) {
      ret[i] = str.substring(begin,stop);
      begin=stop+1;
      stop=str.indexOf(delim, begin);
    }
    // The last piece runs from just after the final delimiter to the end, so a trailing delimiter
    // gives an empty last element.
    ret[i] = str.substring(begin,str.length());

    return ret;
  }
}
