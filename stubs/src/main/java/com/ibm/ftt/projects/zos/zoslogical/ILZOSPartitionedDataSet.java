/*
 * Stand-in for the z/OS layer's API: a partitioned data set, whose children are its members.
 */
package com.ibm.ftt.projects.zos.zoslogical;

import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.resources.core.physical.IAbstractResource;

import java.util.List;

public interface ILZOSPartitionedDataSet extends ILogicalContainer, ILZOSResource {

	List<IAbstractResource> getCachedChildren();
}
