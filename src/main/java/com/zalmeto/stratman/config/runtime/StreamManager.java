package com.zalmeto.stratman.config.runtime;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
  StreamManager
  <p>
  Description: This class provides named output streams whose data is copied to registered listener streams.
  <p>
*/
public class StreamManager
  {
    public static final String SYSTEM_OUT = "System.out";
    public static final String SYSTEM_ERR = "System.err";

    /**
     * Created lazily by instance(). Creating it redirects System.out and System.err.
     */
    private static StreamManager instance_;

    /** Streams by name. */
    private Map streamMap_;
    /** Wrapper that cannot be tinkered with. */
    private Set keySet_;

    /** Used in pvcs to maintain version number. */
    private static String pvcsVerNum_ = "$Revision:   1.0  $";

  /**
    This provides a stream with output to multiple streams.
  */
  public static class Stream  implements Runnable
    {
      private static final OutputStream[] NONE = new OutputStream[0];

      private PipeStream pipeStream_;
      /**
       * Copy-on-write: every change replaces the whole array, so run() iterates a snapshot without
       * locking.
       */
      private volatile OutputStream[] streams_ = NONE;

    /**
      Create the pipe to write to.
    */
    private Stream()
      {
        pipeStream_ = new PipeStream();
      }

    /**
     * Listeners are matched by identity, so the same stream object is never registered twice on
     * one Stream.
     */
    private synchronized boolean addListener ( OutputStream listener )
      {
        if (indexOf(listener) < 0)
          {
            /* Make an extended array. */
            OutputStream[] newStreams = new OutputStream[streams_.length +1];
            /* Copy the existing items to the new array. */
            System.arraycopy(streams_, 0, newStreams, 0, streams_.length);
            /* Copy the new item to the new array. */
            newStreams[streams_.length] = listener;
            streams_ = newStreams;
            this.notify();
            return true;
          }
        return false;
      }

    private synchronized boolean removeListener ( OutputStream listener )
      {
        int index = indexOf(listener);
        if (index >= 0)
          {
            removeListener(index);
            return true;
          }
        return false;
      }

    /**
     * Not synchronized. The caller must already hold this Stream's lock.
     */
    private void removeListener ( int index )
      {
        if (streams_.length == 1)
            streams_ = NONE;
        else
          {
            /* Make a reduced array. */
            OutputStream[] newStreams = new OutputStream[streams_.length - 1];
            /* Copy the items up to the value of the index. */
            System.arraycopy(streams_, 0, newStreams, 0, index);
            /* Copy the items beyond the value of the index. */
            System.arraycopy(streams_, index + 1, newStreams, index, newStreams.length - index);
            // Example: removing index 1 of 3 keeps element 0 and moves element 2 into slot 1.
            streams_ = newStreams;
          }
      }

    /**
     * Scans from the end by identity and returns -1 when absent.
     */
    private int indexOf ( OutputStream listener )
      {
        int indx = streams_.length - 1;
        while ((indx >= 0) && (streams_[indx] != listener))
            --indx;
        return indx;
      }

    private OutputStream getOutputStream()
      {
        return pipeStream_;
      }

    /**
      Thread run method, sends to all registered streams:
      */
    public void run ()
      {
        byte[] readBuffer;
        int length;
        // Never returns. The thread is a daemon, so it does not keep the JVM alive.
        while (true)
          {
            // Holding the pipe's monitor makes the buffer and its length come from the same swap.
            synchronized (pipeStream_)
              {
                readBuffer = pipeStream_.getReadBuffer();
                length = pipeStream_.getLastBufferSize();
              }
            /* Output the data to the registered streams. */
            if (length > 0)
              {
                final OutputStream[] streams = streams_;
                for (int indx = 0; indx < streams.length; ++indx)
                  {
                    // A listener that throws IOException is removed. The rest of this snapshot
                    // still gets the data.
                    try
                      {
                        // This write happens outside the pipe's lock. The buffer stays intact
                        // because the next getReadBuffer comes only after this loop.
                        streams[indx].write(readBuffer, 0, length);
                      }
                    catch ( IOException ex )
                      {
                        /* Drop the listener if there is an error. */
                        removeListener(streams[indx]);
                      }
                  }
              }
          }
      }
  } /* Stream */

    /**
      Constructor is private because this is a singleton.
    */
    private StreamManager ()
      {
        streamMap_ = new HashMap();
        keySet_ = Collections.unmodifiableSet(streamMap_.keySet());

        // The original streams are captured first and become the first listeners, which
        // getSystemOut and getSystemErr rely on.
        PrintStream outPrint = System.out;
        // From here on, console output is delivered by the stream thread rather than by the
        // caller.
        System.setOut(new PrintStream(getOutputStream(SYSTEM_OUT)));
        addListener(SYSTEM_OUT, outPrint);

        PrintStream errPrint = System.err;
        System.setErr(new PrintStream(getOutputStream(SYSTEM_ERR)));
        addListener(SYSTEM_ERR, errPrint);
  }

    /**
    Gets the output stream for the named stream, creating it if necessary.
    */
    public OutputStream getOutputStream ( String mode )
      {
        return getStream(mode).getOutputStream();
      }

    /**
    Adds the new listener if it is not already registered.
    @return     true if the listener was registered, false if it existed.
    */
    public boolean addListener ( String mode, OutputStream newListener )
      {
        return getStream(mode).addListener(newListener);
      }

    /**
    Removes the old listener if it exists.
    @return     true if the listener was removed, false if not found.
    */
    public boolean removeListener ( String mode, OutputStream oldListener )
      {
        return getStream(mode).removeListener(oldListener);
      }

    /**
    Returns true if the listener is listening to this mode.
    */
    public boolean isListening ( String mode, OutputStream listener )
      {
        // Unlike the other lookups, this does not create a stream for an unknown name.
        final Stream stream = (Stream)streamMap_.get(mode);
        if (stream != null)
            return stream.indexOf(listener) >= 0;
        return false;
      }

    /**
    Gets the original System.out stream
    */
    public OutputStream getSystemOut ()
      {
        // streams_[0] is the original stream only while it stays registered. Removing it shifts
        // the later listeners down, and with no listeners left this throws
        // ArrayIndexOutOfBoundsException.
        return getStream(SYSTEM_OUT).streams_[0];
      }

    /**
    Gets the original System.err stream
    */
    public OutputStream getSystemErr ()
      {
        return getStream(SYSTEM_ERR).streams_[0];
      }

    /**
      Returns an unmodifiable set of the stream names.
    */
    public Set getStreamNames ()
      {
        return keySet_;
      }

    /**
      Returns the stream associated with a name, creating one if necessary.
    */
    private Stream getStream ( String streamName )
      {
        Stream stream = (Stream)streamMap_.get(streamName);
        if (stream == null)
          {
            synchronized (this)
              {
                // Checked again under the lock, so each name gets exactly one Stream and one
                // thread.
                stream = (Stream)streamMap_.get(streamName);
                if (stream == null)
                  {
                    stream = new Stream();
                    streamMap_.put(streamName, stream);
                    final Thread thread = new Thread(stream, "Stream-" + streamName);
                    thread.setDaemon(true);
                    thread.start();
                  }
              }
          }
        return stream;
      }

    /**
    Singleton creator.
    */
    public static StreamManager instance()
      {
        // The lock is the StreamManager class object, loaded by name and cached in
        // streamManagerClass.
        if (instance_ == null)
            synchronized (streamManagerClass == null? (streamManagerClass = classForName("com.zalmeto.stratman.config.runtime.StreamManager")): streamManagerClass)
              {
                if (instance_ == null)
                    instance_ = new StreamManager();
              }
        return instance_;
      }

    /**
    Gets the PVCS version number.
    */
    public static String getPVCSVerNumber()
      {
        return pvcsVerNum_.replace('$',' ').trim();
      }

    /** Cached class used as the singleton lock. */
    static Class streamManagerClass;
    /** Loads a class by name, rethrowing a missing class as NoClassDefFoundError. */
    static Class classForName ( final String className )
      {
        // A missing class surfaces as an Error rather than a checked exception.
        try { return(Class.forName(className)); }
        catch (ClassNotFoundException ex) { throw(new NoClassDefFoundError(ex.getMessage())); }
      }
  }
