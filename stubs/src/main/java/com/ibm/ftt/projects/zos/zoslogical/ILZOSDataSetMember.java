/*
 * Stand-in for the z/OS layer's API: a member of a partitioned data set.
 */
package com.ibm.ftt.projects.zos.zoslogical;

import com.ibm.ftt.projects.core.logical.ILogicalFile;

public interface ILZOSDataSetMember extends ILogicalFile, ILZOSResource {
}
