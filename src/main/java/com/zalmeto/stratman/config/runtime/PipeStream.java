package com.zalmeto.stratman.config.runtime;

import java.io.IOException;
import java.io.OutputStream;

/**
  OutputStream that sends data to a buffer and allows the buffer to be recovered.
*/
public class PipeStream  extends OutputStream
  {
    /** Size of transfer buffers. */
    private static final int BUFFERSIZE = 512;

    /** Used in pvcs to maintain version number. */
    private static String pvcsVerNum_ = "$Revision:   1.0  $";

    /** Buffer used for writing and reading. */
    private byte[][] buffers_;
    /** Size of data in buffer. */
    private int bufferSize_    = 0;
    /** Index of buffer that reader wants. */
    private int writeBuffer_   = 1;

    /** Size of the data in the buffer last handed to the reader. */
    private int lastBufferSize_ = 0;

    /** True while a writer holds the write lock. */
    private boolean locked_;
    
    {
    // The writer fills buffers_[writeBuffer_] while the reader holds the other buffer.
    buffers_ = new byte[2][BUFFERSIZE];
    }
    
    /**
      Get lock for multiple simultaneous writers.
    */
    private synchronized void getWriteLock()
      {
        // wait() releases the monitor, so this flag keeps a second writer out while the first
        // waits for space. An interrupt does not end this wait.
        while (locked_)
          {
            try
              {
                wait();
              }
            catch ( InterruptedException iex )
              {
              }
          }
        locked_ = true;
      }

    /**
      Release lock for multiple simultaneous writers.
    */
    private synchronized void releaseWriteLock()
      {
        locked_ = false;
      }

    /**
      Writes a byte to the output.
    */
    public synchronized void write ( final int outItem )
      throws IOException
      {
        // The lock spans the waits below, so bytes from two writers never interleave within one
        // call.
        getWriteLock();
        try
          {
            /* Wait for the buffer to empty. */
            while (bufferSize_ >= BUFFERSIZE)
              {
                try
                  {
                    wait();
                  }
                catch ( InterruptedException iex )
                  {
                  }
              }
            buffers_[writeBuffer_][bufferSize_++] = (byte)outItem;
          }
        finally
          {
            releaseWriteLock();
            // Releasing the lock notifies nobody, so this wakes both waiting readers and waiting
            // writers.
            notifyAll();
          }
      }

    /**
      Write buffered data to the output.
    */
    public synchronized void write ( final byte[] outItem, int outOffset, int outLength )
      {
        boolean interrupted = false;
        getWriteLock();
        try
          {
            /* Wait as long as there is data. */
            int freeSpace = BUFFERSIZE - bufferSize_;
            // Example: with 500 bytes buffered, writing 30 copies 12, waits for the reader to
            // swap, then copies the other 18.
            while (freeSpace < outLength)
              {
                /* Copy what we can into the buffer. */
                System.arraycopy(outItem, outOffset, buffers_[writeBuffer_], bufferSize_, freeSpace);
                outLength -= freeSpace;
                outOffset += freeSpace;
                bufferSize_ += freeSpace;
                /* Notify anyone that there is a data buffer available. */
                notifyAll();
                try
                  {
                    wait();
                  }
                catch ( InterruptedException iex )
                  {
                    interrupted = true;
                  }
                /* Reckon new free space. */
                freeSpace = BUFFERSIZE - bufferSize_;
              }
            /* Copy what is left into the buffer. */
            System.arraycopy(outItem, outOffset, buffers_[writeBuffer_], bufferSize_, outLength);
            bufferSize_ += outLength;
          }
        finally
          {
            releaseWriteLock();
            notifyAll();
            // An interrupt does not end the write. It is re-asserted once every byte has been
            // copied.
            if (interrupted)
              {
                Thread.currentThread().interrupt();
              }
          }
      }

    /**
      Read the size of the data for the last buffer data.
    */
    public synchronized int getLastBufferSize()
      {
        return lastBufferSize_;
      }
    
    /**
      Read buffered data from a pipe.
    */
    public synchronized byte[] getReadBuffer ()
      {
        try
          {
            // If interrupted while empty, this returns with a last size of zero.
            while (bufferSize_ == 0)
              {
                wait();
              }
          }
        catch ( InterruptedException iex )
          {
            /* Do nothing. */
          }
        final byte[] result = buffers_[writeBuffer_];
        writeBuffer_ = 1 - writeBuffer_;
        // Must be taken before clearing. The returned array stays intact only until the next call.
        lastBufferSize_ = bufferSize_;
        bufferSize_ = 0;
        notifyAll();
        return result;
      }

    /**
      Gets the PVCS version number.
    */
    public static String getPVCSVerNumber()
      {
        // "$Revision:   1.0  $" becomes "Revision:   1.0".
        return pvcsVerNum_.replace('$',' ').trim();
      }
  }
