/*
 * Holds the properties a strategy carries once loaded, together with execution counters and a
 * suspended flag. The constructor stamps the creation date with the current time and, through
 * initTransients, derives separate date and time strings from it. The derived strings, counters
 * and flag are transient, so Java serialization writes only the plain properties. readObject
 * rebuilds the strings after default deserialization, while the counters and flag restart at zero
 * and false.
 */
package com.zalmeto.stratman.decisionagent.business;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Representation of a strategy's runtime properties.
 * These are properties that only exist when a strategy
 * is loaded and form part of the ExecutableStrategy.
 */
public class RuntimeProperties implements IRuntimeProperties, Serializable {
	
	private static String pvcsVerNum_ = "$Revision:   1.2  $";

   private String fullBusinessObjectiveName_ = null;
   private String alias_ = null;
   private int editionNumber_ = 0;
   /**
    * Starts as REJECTED, but the only constructor always overwrites it with the supplied status.
    */
   private int status_ = RuntimeDefinitions.REJECTED;
   private String smSoftwareVersion_ = null;
   private String signature_ = null;
   private Date creationDate_ = null;
   private int numericalContainerType_ = 0;

   private static final int MAX_ALIAS = 8;
	/**
	 * Serialization checks this value when reading, so changing it makes streams written with the
	 * current value fail to deserialize.
	 */
	private static final long serialVersionUID = -3165196523411955739L;
   
   // derived values
   private transient String creationDateTimeString_ = null;
   /**
    * Set only by initTransients. setCreationDate does not refresh these strings, so after it the
    * string getters still show the date captured at construction or deserialization.
    */
   private transient String creationDateString_ = null;
   private transient String creationTimeString_ = null;
   /**
    * The counters are volatile so a thread reading them sees the latest value written; being
    * transient, they restart at 0 after deserialization.
    */
   private transient volatile int errorWithCount_ = 0;
   private transient volatile int errorWithoutCount_ = 0;
   /**
    * Also transient, so a deserialized instance is not suspended until setSuspended(true) is
    * called.
    */
   private transient volatile boolean suspended_ = false;

   
   /**
    * Creates a RuntimeProperties object initialised with the specified parameters.
    * <p>
    * @param fullBusinessObjectiveName the full name of the business objective.
    * @param smSoftwareVersion the version of the software that created the strategy.
    * @param alias the alias name assigned to the strategy.
   * @param status the strategy status i.e pending, sanctioned
    */
   public RuntimeProperties(final String alias, 
                            final int editionNumber, 
                            final String fullBusinessObjectiveName, 
                            final String smSoftwareVersion, 
                            final int status, final int numericalContainerType) {
      alias_ = alias;
      editionNumber_ = editionNumber;
      fullBusinessObjectiveName_ = fullBusinessObjectiveName;
      smSoftwareVersion_ = smSoftwareVersion;
      status_ = status;
      numericalContainerType_ = numericalContainerType;
      // created now
      creationDate_ = new Date();
      initTransients();
   }
   
   /**
    * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#getAlias()
    */
   public String getAlias() {
      return alias_;
   }
   
   /**
    * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#getCreationDate()
    */
   public Date getCreationDate() {
      return creationDate_;
   }

   /**
    * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#getEditionNumber()
    */
   public int getEditionNumber() {
      return editionNumber_;
   }

   /**
    * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#getFullBusinessObjectiveName()
    */
   public String getFullBusinessObjectiveName() {
      return fullBusinessObjectiveName_;
   }

   /**
    * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#getSignature()
    */
   public String getSignature() {
      return signature_;
   }

   /**
    * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#getSmSoftwareVersion()
    */
   public String getSmSoftwareVersion() {
      return smSoftwareVersion_;
   }

	/**
	 * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#getStatus()
	 */
	public int getStatus() {
		return status_;
	}

	/**
	 * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#setAlias(java.lang.String)
	 */
	public void setAlias(final String alias) {
		alias_ = alias;
	}

	/**
	 * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#setCreationDate(java.util.Date)
	 */
	public void setCreationDate(final Date date) {
		creationDate_ = date;
	}

	/**
	 * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#setEditionNumber(int)
	 */
	public void setEditionNumber(final int editionNumber) {
		editionNumber_ = editionNumber;
	}

	/**
	 * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#setFullBusinessObjectiveName(java.lang.String)
	 */
	public void setFullBusinessObjectiveName(final String fullBusinessObjectiveName) {
		fullBusinessObjectiveName_ = fullBusinessObjectiveName;
	}

	/**
	 * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#setSignature(java.lang.String)
	 */
	public void setSignature(final String signature) {
		signature_ = signature;
	}

	/**
	 * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#setSmSoftwareVersion(java.lang.String)
	 */
	public void setSmSoftwareVersion(final String smSoftwareVersion) {
		smSoftwareVersion_ = smSoftwareVersion;
	}

	/**
	 * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#setStatus(int)
	 */
	public void setStatus(final int status) {
		status_ = status;
	}

   /**
    * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#getCreationDateAsString()
    */
   public String getCreationDateAsString() {
      return creationDateString_;
   }
   
   /**
    * @return Creation time
    */
   public String getCreationTimeAsString() {
      return creationTimeString_;
   }
   
   /**
    * Formats creationDate_ with the pattern ddMMyyyy HH.mm:ss, which gives a fixed 17-character
    * layout. Characters 0 to 7 are the date, index 8 is the space, and index 9 onward is the
    * HH.mm:ss time. Both substrings rely on that layout, so a change to the pattern needs both
    * offsets changed.
    */
   private void initTransients() {
      // A local formatter is created on each call because SimpleDateFormat instances hold mutable
      // state and must not be shared between threads.
      SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy HH.mm:ss");
      creationDateTimeString_ = sdf.format(creationDate_);
      creationDateString_ = creationDateTimeString_.substring(0, 8);
      creationTimeString_ = creationDateTimeString_.substring(9);
   }
   
   /**
    * @return Current revision information
    */
   public static String getPVCSVerNumber() {
      // Replaces each $ with a space and trims, leaving the inner text, e.g. "Revision:   1.2".
      return pvcsVerNum_.replace('$',' ').trim();
   }

   /* (non-Javadoc)
    * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#incrementErrorWithCount()
    */
   public void incrementErrorWithCount() {
      errorWithCount_++;
   }

   /* (non-Javadoc)
    * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#incrementErrorWithoutCount()
    */
   public void incrementErrorWithoutCount() {
       errorWithoutCount_++;
   }

   /* (non-Javadoc)
    * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#getExecutionCountWithErrors()
    */
   public int getExecutionCountWithErrors() {
      return errorWithCount_;
   }

   /* (non-Javadoc)
    * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#getExecutionCountWithoutErrors()
    */
   public int getExecutionCountWithoutErrors() {
      return errorWithoutCount_;
   }

   /* (non-Javadoc)
    * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#getTotalExecutionCount()
    */
   public int getTotalExecutionCount() {
      // Adds the with-errors and without-errors counters; StrategyCache.getCountForAlias computes
      // the same sum through the interface.
      return getExecutionCountWithErrors() + getExecutionCountWithoutErrors();
   }

   /**
    * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#isSuspended()
    */
   public boolean isSuspended(){
      return suspended_;
   }
   
   /**
    * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#setSuspended(boolean)
    */   
   public void setSuspended(boolean suspend){
      suspended_=suspend;
   }

   /**
    * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#getNumericalContainerType()
    */
   public int getNumericalContainerType() {
      return numericalContainerType_;
   }
   
   /**
    * @see com.zalmeto.stratman.decisionagent.business.IRuntimeProperties#setNumericalContainerType(int)
    */
   public void setNumericalContainerType(final int numericalContainerType) {
      numericalContainerType_ = numericalContainerType;
   }

   /**
    * Java serialization calls this hook. defaultReadObject restores the non-transient fields,
    * including creationDate_, which initTransients needs before it can rebuild the derived
    * strings. Without this call the date and time string getters would return null.
    */
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      in.defaultReadObject();
      initTransients();
   }

}
