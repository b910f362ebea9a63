/*
 * Turns an executable strategy into browsable descriptors. For each logical data source index of
 * its data universe, it builds a LogicalDataSource plus the byte, Java and working-storage data
 * sources for that index, then the runtime properties and processes. The four per-index arrays are
 * parallel, so slot i in each belongs to the same logical data source. The static loadStrategy
 * methods get the executable strategy through a shared loader created on first use. They return
 * null after printing the stack trace on any failure. Index lookups return null when out of range.
 * Name lookups scan from the highest index down and return the first match, so with duplicate
 * names the highest index wins.
 */
package com.zalmeto.stratman.decisionagent.discovery;

import com.zalmeto.stratman.datasources.threads.DataDefinitionContainer;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeCharacteristic;
import com.zalmeto.stratman.datauniverse.threads.IRuntimeDataUniverse;
import com.zalmeto.stratman.decisionagent.business.AStrategyLoader;
import com.zalmeto.stratman.decisionagent.business.IExecutableStrategy;

import java.io.File;
import java.io.FileInputStream;

public class Strategy {

	private static String pvcsVerNum_ = "$Revision:   1.1  $";

	public static String getPVCSVerNumber() {
		return pvcsVerNum_.replace('$', ' ').trim();
	}

	/**
	 * Created on the first loadStrategy call and reused by every later one.
	 */
	private static AStrategyLoader strategyLoader_;

	/**
	 * Loads by name alone; any exception, including one from the Strategy constructor, is printed
	 * and gives null.
	 */
	public static Strategy loadStrategy(final String name) {
		Strategy ret = null;
		try {
			if (strategyLoader_ == null) {
				strategyLoader_ = new AStrategyLoader();
			}
			ret = new Strategy(strategyLoader_.loadExecutableStrategy(name));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static Strategy loadStrategy(final String name, final File strategy) {
		Strategy ret = null;
		try {
			if (strategyLoader_ == null) {
				strategyLoader_ = new AStrategyLoader();
			}
			File keyFile = null;
			// the key file sits next to the strategy file, its 4-character extension replaced by ".KEY"
			String strategyS = strategy.toString();
			// For example "plans/risk.STR" gives "plans/risk.KEY"; a path shorter than four
			// characters throws here, which is caught below and gives null.
			strategyS = strategyS.substring(0, strategyS.length() - 4) + ".KEY";
			keyFile = new File(strategyS);
			if (keyFile.exists()) {
				ret = new Strategy(strategyLoader_.loadExecutableStrategy(name, new FileInputStream(strategy),
						new FileInputStream(keyFile)));
			} else {
				// With no key file beside the strategy, null is passed for the key stream.
				ret = new Strategy(strategyLoader_.loadExecutableStrategy(name, new FileInputStream(strategy), null));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	private final RuntimeProperties runtimeProperties_;

	private final LogicalDataSource[] logicalDataSources_;

	private final ByteDataSource[][] byteDataSources_;

	private final JavaDataSource[][] javaDataSources_;

	private final WorkingStorageDataSource[] workingStorageDataSources_;

	private Processes processes_;

	/**
	 * Rejects null with IllegalArgumentException; any exception from the data universe, the Helper
	 * calls or the property and process builders propagates to the caller.
	 */
	public Strategy(final IExecutableStrategy es) throws Exception {
		if (es == null) {
			throw new IllegalArgumentException("null");
		}
		IRuntimeDataUniverse rdu = es.getDataUniverse();
		logicalDataSources_ = new LogicalDataSource[rdu.getLDSCount()];
		byteDataSources_ = new ByteDataSource[rdu.getLDSCount()][];
		javaDataSources_ = new JavaDataSource[rdu.getLDSCount()][];
		workingStorageDataSources_ = new WorkingStorageDataSource[rdu.getLDSCount()];
		// The full byte and Java definition lists are fetched once and passed to the Helper calls
		// for every index, together with that index.
		Object[] byteDefs = es.getRuntimePDSContainer().getPDSCollection(DataDefinitionContainer.BYTE_ARRAY_DATA_SOURCE_DEFINITION).toArray();
		Object[] javaDefs = es.getRuntimePDSContainer().getPDSCollection(DataDefinitionContainer.JAVA_DATA_SOURCE_DEFINITION)
				.toArray();
		for (int i = 0; i < logicalDataSources_.length; i++) {
			// Each logical data source gets the complete characteristic array of the universe plus
			// its own index.
			logicalDataSources_[i] = new LogicalDataSource((IRuntimeCharacteristic[]) rdu.getAllCharacteristics()
					.toArray(new IRuntimeCharacteristic[0]), i);
			byteDataSources_[i] = Helper.createByteDataSources(i, logicalDataSources_[i], byteDefs);
			javaDataSources_[i] = Helper.createJavaDataSources(i, logicalDataSources_[i], javaDefs);
			// An index without a working-storage definition leaves a null slot in
			// workingStorageDataSources_.
			if (es.getWorkingStorageDefs()[i] != null) {
				workingStorageDataSources_[i] = new WorkingStorageDataSource(es.getWorkingStorageDefs()[i],
						logicalDataSources_[i]);
			}
		}
		runtimeProperties_ = new RuntimeProperties(es.getRuntimeProperties());
		processes_ = new Processes(es.getBusinessObjective());
	}

	public ByteDataSource[] getAllByteDataSources(final int dataSourceIndex) {
		ByteDataSource[] ret = null;
		if (dataSourceIndex >= 0 && dataSourceIndex < byteDataSources_.length) {
			// Returns the stored inner array itself, so changes the caller makes to it show up in
			// this strategy.
			ret = byteDataSources_[dataSourceIndex];
		}
		return ret;
	}

	public ByteDataSource[] getAllByteDataSources(final String dsName) {
		ByteDataSource[] ret = null;
		for (int i = byteDataSources_.length - 1; i >= 0; --i) {
			// Matches against the logical data source name; the byte data sources at that same
			// index are returned.
			if (logicalDataSources_[i].getName().equals(dsName)) {
				ret = byteDataSources_[i];
				break;
			}
		}
		return ret;
	}

	public JavaDataSource[] getAllJavaDataSources(final int dataSourceIndex) {
		JavaDataSource[] ret = null;
		if (dataSourceIndex >= 0 && dataSourceIndex < javaDataSources_.length) {
			ret = javaDataSources_[dataSourceIndex];
		}
		return ret;
	}

	public JavaDataSource[] getAllJavaDataSources(final String dsName) {
		JavaDataSource[] ret = null;
		for (int i = byteDataSources_.length - 1; i >= 0; --i) {
			// Finds the logical data source with this name and returns the Java data sources at
			// the same index.
			if (logicalDataSources_[i].getName().equals(dsName)) {
				ret = javaDataSources_[i];
				break;
			}
		}
		return ret;
	}

	public LogicalDataSource[] getAllLogicalDataSources() {
		LogicalDataSource[] ret = null;
		// Shallow clone: the caller may reorder the returned array but shares the element objects.
		ret = (LogicalDataSource[]) logicalDataSources_.clone();
		return ret;
	}

	public WorkingStorageDataSource[] getAllWorkingStorageDataSources() {
		WorkingStorageDataSource[] ret = null;
		ret = (WorkingStorageDataSource[]) workingStorageDataSources_.clone();
		return ret;
	}

	public ByteDataSource getByteDataSource(final int dataSourceIndex, final int index) {
		ByteDataSource ret = null;
		if (dataSourceIndex >= 0 && dataSourceIndex < byteDataSources_.length) {
			// Both indices are checked; either one out of range gives null.
			if (index >= 0 && index < byteDataSources_[dataSourceIndex].length) {
				ret = byteDataSources_[dataSourceIndex][index];
			}
		}
		return ret;
	}

	public ByteDataSource getByteDataSource(final String token) {
		ByteDataSource ret = null;
		for (int i = byteDataSources_.length - 1; i >= 0; --i) {
			for (int l = byteDataSources_[i].length - 1; l >= 0; --l) {
				if (byteDataSources_[i][l].getName().equals(token)) {
					ret = byteDataSources_[i][l];
					// Setting l and i to -1 ends both loops at the first match, found scanning
					// from the last group and its last element.
					l = -1;
					i = -1;
				}
			}
		}
		return ret;
	}

	public JavaDataSource getJavaDataSource(final int dataSourceIndex, final int index) {
		JavaDataSource ret = null;
		if (dataSourceIndex >= 0 && dataSourceIndex < javaDataSources_.length) {
			if (index >= 0 && index < javaDataSources_[dataSourceIndex].length) {
				ret = javaDataSources_[dataSourceIndex][index];
			}
		}
		return ret;
	}

	/**
	 * Returns the whole group that contains the named Java data source, not that single element.
	 */
	public JavaDataSource[] getJavaDataSource(final String token) {
		JavaDataSource[] ret = null;
		for (int i = javaDataSources_.length - 1; i >= 0; --i) {
			for (int l = javaDataSources_[i].length - 1; l >= 0; --l) {
				if (javaDataSources_[i][l].getName().equals(token)) {
					ret = javaDataSources_[i];
					l = -1;
					i = -1;
				}
			}
		}
		return ret;
	}

	public LogicalDataSource getLogicalDataSource(final int index) {
		LogicalDataSource ret = null;
		if (index >= 0 && index < logicalDataSources_.length) {
			ret = logicalDataSources_[index];
		}
		return ret;
	}

	public LogicalDataSource getLogicalDataSource(final String token) {
		LogicalDataSource ret = null;
		for (int i = logicalDataSources_.length - 1; i >= 0; --i) {
			if (logicalDataSources_[i].getName().equals(token)) {
				ret = logicalDataSources_[i];
				break;
			}
		}
		return ret;
	}

	public int getLogicalDataSourceCount() {
		return logicalDataSources_.length;
	}

	public Processes getProcesses() {
		return processes_;
	}

	public RuntimeProperties getRuntimeProperties() {
		return runtimeProperties_;
	}

	public WorkingStorageDataSource getWorkingStorageDataSource(final int dataSourceIndex) {
		WorkingStorageDataSource ret = null;
		if (dataSourceIndex >= 0 && dataSourceIndex < workingStorageDataSources_.length) {
			ret = workingStorageDataSources_[dataSourceIndex];
		}
		return ret;
	}

	public WorkingStorageDataSource getWorkingStorageDataSource(final String name) {
		WorkingStorageDataSource ret = null;
		for (int i = byteDataSources_.length - 1; i >= 0; --i) {
			// slots without a working storage definition stay null
			if (workingStorageDataSources_[i] != null && workingStorageDataSources_[i].getName().equals(name)) {
				ret = workingStorageDataSources_[i];
				break;
			}
		}
		return ret;
	}

}
