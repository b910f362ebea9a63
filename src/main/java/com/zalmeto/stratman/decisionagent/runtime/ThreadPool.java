/*
 * Runs submitted jobs on worker threads that are reused. execute() queues a job and starts a new
 * thread only when no worker is waiting. Each worker loops on getJob(), which waits on the pool's
 * monitor until a job arrives or shutdown() clears running_, and exits when it gets null.
 */
package com.zalmeto.stratman.decisionagent.runtime;

import java.util.LinkedList;

public class ThreadPool {

  private static String pvcsVerNum_ =
    "$Revision:   1.0  $";

  private LinkedList jobs_;
  /**
   * Counts workers that are waiting inside getJob(); execute() checks it to decide whether to
   * start a thread.
   */
  private int freeThreads_;
  private boolean running_;

  public ThreadPool() {
    jobs_ = new LinkedList();
    freeThreads_ = 0;
    running_ = true;
  }

  public synchronized void execute(Runnable job) {
    if (running_) {
      jobs_.addLast(job);
      notify();
      if (freeThreads_ == 0) {
        new Thread(new PoolThread()).start();
      }
    } else {
      throw new IllegalStateException("Thread pool has been shut down");
    }
  }

  public synchronized void shutdown() {
    running_ = false;
    // allows all current jobs to finish
    notifyAll();
  }

  synchronized Runnable getJob() {
    Runnable job = null;
    ++freeThreads_;

    while (jobs_.isEmpty() && running_) {
      try {
        wait();
      } catch (InterruptedException t) {}
    }
        
    --freeThreads_;

    // After shutdown, queued jobs are still handed out; null comes back only once the queue is
    // empty.
    if (!jobs_.isEmpty()) {
      job = (Runnable)(jobs_.removeFirst());
    }

    return job;
  }

  private class PoolThread implements Runnable {
    public void run() {
      Runnable job = getJob();

      while (job != null) {
        try {
          job.run();
        } catch (Throwable t) {
          t.printStackTrace();
        }
        job = getJob();
      }
    }
  }

  /**
   * Return the PVCS version number of this class.
   */
  public static String getPVCSVerNumber(){
    return pvcsVerNum_.replace('$',' ').trim();
  }

}
