/*
 * Stand-in for the z/OS layer's API: a sequential data set.
 */
package com.ibm.ftt.projects.zos.zoslogical;

import com.ibm.ftt.projects.core.logical.ILogicalFile;

public interface ILZOSSequentialDataSet extends ILogicalFile, ILZOSResource {

	String getFileExtension();
}
