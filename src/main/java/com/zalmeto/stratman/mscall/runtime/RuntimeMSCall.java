package com.zalmeto.stratman.mscall.runtime;

import com.zalmeto.stratman.components.business.INamed;
import com.zalmeto.stratman.decisionagent.threads.ITransactionState;
import com.zalmeto.stratman.exceptions.business.AExceptionManager;
import com.zalmeto.stratman.exceptions.business.StratmanException;
import com.zalmeto.stratman.trace.business.IFormatString;
import com.zalmeto.stratman.trace.business.Trace;
import com.zalmeto.stratman.trace.business.TraceHelper;
import com.zalmeto.stratman.values.business.ISMNamed;
import com.zalmeto.stratman.values.business.ISMValue;
import com.zalmeto.stratman.values.business.SMValueFactory;
import com.marketswitch.scorex.Rollout;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * This class represents a run time MS Call. It will contain
 * references to the Schema ID and name and the MS Schema Version. When
 * executed it will call the appropriate Marketswitch application via the 
 * scorex java API.
 */
public final class RuntimeMSCall implements INamed, ISMNamed, Serializable 
{
    private static String pvcsVerNum_ = "$Revision:   1.5  $";
    
	private static final long serialVersionUID = 1L;
	
    /** format string for trace output */
    private static final String SCHEMA_ID_TRACE      = "MSCallSchemaNameTrace"; //$NON-NLS-1$
    /** format string for trace output */ 
    private static final String SCHEMA_VERSION_TRACE = "MSCallSchemaVersionTrace";//$NON-NLS-1$
    
    /** The MS Call name */
    private String msCallName_;
    /** the Marketswitch schema ID */
    private String schemaID_;
    /** the Marketswitch schema version number or tag name */
    private String schemaVersion_;
    /** the mappings of the StratrATgy and Marketswitch data areas */
    private InternalMSCallMappings internalMappings_;
    
    /** indicates whether this instance of RuntimeMSCall has been initialised */
    private transient boolean initialised_;
    /** indicates whether there was an error during initialisation
     *  and describes that error */
    private transient int initialiseError_;
    /** the schema ID encapsulated in an ISMValue */
    private transient ISMValue schemaIDValue_;
    /** the schema version encapsulated in an ISMValue */
    private transient ISMValue schemaVersionValue_;

    /**
     * Constructs the MS Call instance  
     * 
     * @param msCallName - name of the MS Call
     * @param schemaID - Schema ID to execute
     * @param schemaVersion - schema version to be executed
     * @param internalActualMappings - InternalMSCallMappings instance that abstracts away 
     * 									the details of the mappings required for the Marketswitch call
     */
    public RuntimeMSCall(final String msCallName, 
                         final String schemaID, 
                         final String schemaVersion,
                         final InternalMSCallMappings internalActualMappings)
    {
        msCallName_ = msCallName;
        schemaID_ = schemaID;
        schemaVersion_ = schemaVersion;
        internalMappings_ = internalActualMappings;
        initialised_ = false;
    }

    private static final String createTraceString(final String format,
                                                  final String value)
    {
        IFormatString fs = 
             TraceHelper.instance().getFormatString(format);
        if (fs == null)
        {
            StringBuffer buf = new StringBuffer(format);
            buf.append(": ").append(value); //$NON-NLS-1$
            return buf.toString();
        }
        else
        {
            fs.setValue("Value", value); //$NON-NLS-1$
            return fs.getString();
        }
    }
    
    /**
     * Executes the MS Call via the Marketswitch runtime. Moves data into the data areas
     * for execution and then runs the referenced Marketswitch schema.
     * On completing execution move data back into the StratrATgy distributed data arrays.
     * 
     * @param state - the complete state of the interface engine
     * @param mappings - mappings between the market switch data areas and the sm data areas
     * @param trace - trace
     * @throws RuntimeMSCallException for any error that occurs while running the MSCall
     */
    public void execute(ITransactionState state,
                        MSCallMappings mappings,
                        boolean trace) throws RuntimeMSCallException
    {
        if (schemaID_ != null)
        {       
            // Ensure Marketswitch is up and running to execute the schema
            if (!initialise())
            {
                switch (initialiseError_)
                {
                    case -1 :
                    {
                        throw new RuntimeMSCallException("MS0008"); //$NON-NLS-1$
                    }
                    case 0 :
                    {
                        break;
                    }
                    case 1 :
                    {
                        throw new RuntimeMSCallException("MS0001", Arrays.asList(new Object[]{schemaVersion_, schemaID_})); //$NON-NLS-1$
                    }
                    case 2 :
                    {
                        throw new RuntimeMSCallException("MS0002", Arrays.asList(new Object[]{schemaVersion_, schemaID_})); //$NON-NLS-1$
                    }
                    default :
                    {
                        // Generic error
                        throw new RuntimeMSCallException("MS0003", Arrays.asList(new Object[]{schemaID_, schemaVersion_})); //$NON-NLS-1$
                    }
                }
            }
            Rollout.Parameters parameters = new Rollout.Parameters();
            
            if (trace)
            {
                // Trace schema name and version
                Trace.instance().logTrace(createTraceString(SCHEMA_ID_TRACE, schemaID_));
                Trace.instance().logTrace(createTraceString(SCHEMA_VERSION_TRACE, schemaVersion_));
    
            }
            try
            {
                 // Map the data areas
                parameters.strings = internalMappings_.mapInputStrings(state);
                parameters.numbers = internalMappings_.mapInputNumerics(state);
            }
            catch (StratmanException e)
            {
                AExceptionManager.instance().logError(e);
                throw new RuntimeMSCallException("MS0004", Arrays.asList(new Object[]{schemaID_, schemaVersion_})); //$NON-NLS-1$
            }
            // initialise the output
            parameters.actions = new boolean[internalMappings_.getTotalActions()];
            parameters.metrics = new double[internalMappings_.getTotalMetrics() * internalMappings_.getTotalActions()];

            // execute the schema
            int result = RolloutProxy.instance().evaluateSchema(schemaID_, parameters);
            boolean success = true;
            switch (result)
            {
                case 0:
                    break;
                case 4:
                    success = false;
                    break;
                case 8:
                    throw new RuntimeMSCallException("MS0005", Arrays.asList(new Object[]{schemaID_, schemaVersion_}));//$NON-NLS-1$
                case 12:
                    throw new RuntimeMSCallException("MS0006", Arrays.asList(new Object[]{schemaID_, schemaVersion_}));//$NON-NLS-1$
                default:
                    // Generic error
                    throw new RuntimeMSCallException("MS0003", Arrays.asList(new Object[]{schemaID_, schemaVersion_})); //$NON-NLS-1$
            }

            
            try
            {
                 // Map the data areas
                internalMappings_.mapOutput(state, parameters.actions, parameters.metrics);
                if (schemaIDValue_ == null)
                {
                    schemaIDValue_ = state.getValueFactory().makeString(schemaID_);
                }
                if (schemaVersionValue_ == null)
                {
                    schemaVersionValue_ = state.getValueFactory().makeString(schemaVersion_);
                }
               
                mappings.map(state, 
                             getSMName(), 
                             success ? state.getValueFactory().getOne() : state.getValueFactory().getZero(),
                             schemaIDValue_,
                             schemaVersionValue_);                                
            }
            catch (StratmanException e)
            {
                AExceptionManager.instance().logError(e);
                throw new RuntimeMSCallException("MS0007", Arrays.asList(new Object[]{schemaID_, schemaVersion_})); //$NON-NLS-1$
            }
        }
    }

    /**
     * Returns the name of the MS Call.
     * 
     * @return the name of the object
     * @see com.zalmeto.stratman.components.business.INamed#getName()
     */
    public String getName() 
    {
        return msCallName_;
    }

    /**
     * Returns the name of the MS call as an ISMValue.
     * 
     * @return an ISMValue representing the name of the object
     * @see com.zalmeto.stratman.values.business.ISMNamed#getSMName()
     */
    public ISMValue getSMName() 
    {
        return SMValueFactory.makeCharToken(msCallName_);
    }

    /**
     * Initialise the MSCall. 
     */
    private boolean initialise()
    {
        if (initialiseError_ == 0)
        {
            // Initialise the Marketswitch application; the proxy holds one version of each
            // schema, so ask it each time in case another call has loaded another version
            initialiseError_ = RolloutProxy.instance().initialiseSchema(schemaID_, schemaVersion_);
            initialised_ = (initialiseError_ == 0);
        }
        return initialised_;
    }
    
    /**
     * readObject method revision checking.
     * 
     * @see java.io.Serializable
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.readInt(); // remove JAVA RTE revision ID for now
        in.defaultReadObject(); // allow the objects to be read.
    }

    /**
     * writeObject method to save out the revision level.
     * 
     * @see java.io.Serializable
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.writeInt(0);
        out.defaultWriteObject(); // do the object
    }

    /**
     * Get the PVCS version number for this file.
     * 
     * @return a String containing the PVCS version number
     */
    public static String getPVCSVerNumber()
    {
        return pvcsVerNum_.replace('$', ' ').trim();
    }    
    
}
