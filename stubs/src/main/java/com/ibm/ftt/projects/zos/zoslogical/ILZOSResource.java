/*
 * Stand-in for the z/OS layer's API: a data set or member in a z/OS subproject.
 */
package com.ibm.ftt.projects.zos.zoslogical;

import com.ibm.ftt.projects.core.logical.ILogicalResource;

public interface ILZOSResource extends ILogicalResource {
}
