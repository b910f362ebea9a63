/*
 * Checked exception raised by scorecard runtime code, carrying a reason code and an optional list
 * of values to format into it, such as the scorecard name.
 */
package com.zalmeto.stratman.scorecard.runtime;

import com.zalmeto.stratman.exceptions.business.StratmanException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

//******************************************************************************************
//Content: Scorecard exception (type STRATMAN)
//******************************************************************************************
final class RtScardException extends StratmanException {

 private final static long serialVersionUID=1L;
 private static String pvcsVerNum_="$Revision:   1.0  $";

 //Constructor
 public RtScardException()
  {
   super();
  }

 //Constructor with reason code
 public RtScardException(String reason)
  {
   super(reason);
  }

 public RtScardException(String code, List formatStrings)
  {
   super(code);
   // The values are stored after the code, such as the scorecard name given with SC0013.
   setFormatStrings(formatStrings);
  }

 //Custom serialization methods
 private void readObject(ObjectInputStream in)
  throws IOException,ClassNotFoundException
  {
   //A version number follows the stream marker
   if(in.readInt()==233495246)in.readInt();
   // If the first int read matches the fixed marker that writeObject writes, the version int after
   // it is consumed too, so the default fields start in the right place.
   in.defaultReadObject();
  }

 private void writeObject(ObjectOutputStream out)
  throws IOException
  {
   int ver=0;
   // The marker goes first so that readObject can tell whether a version int follows it.
   out.writeInt(233495246);
   out.writeInt(ver);
   out.defaultWriteObject();
  }

 public static String getPVCSVerNumber()
  {
   return pvcsVerNum_.replace('$',' ').trim();
  }

}//class
