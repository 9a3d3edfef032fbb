/*
 * Stand-in for the z/OS layer's subproject (the host's part): the data sets of one system in
 * a logical project. Making one creates its persistent project, with the remote subproject
 * nature, and adds it to the logical project registry.
 */
package com.ibm.ftt.projects.zos.zoslogical;

import com.ibm.ftt.projects.core.impl.logical.LogicalProject;
import com.ibm.ftt.projects.core.logical.ILogicalProject;
import com.ibm.ftt.projects.core.logical.ILogicalSubProject;
import com.ibm.ftt.resources.core.ResourcesCorePlugin;
import com.ibm.ftt.resources.core.physical.IAbstractResource;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.zos.filesystem.MVSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.PlatformObject;

public class LZOSSubProject extends PlatformObject implements ILZOSSubProject {

	public static final String NATURE = "com.ibm.ftt.ui.views.project.navigator.remotesubproject"; //$NON-NLS-1$

	private final ILogicalProject project;
	private final String name;
	private final ZOSSystem system;
	private final IProject persistentProject;
	private final List<IAbstractResource> children = new CopyOnWriteArrayList<>();

	public LZOSSubProject(String projectName, String name, ZOSSystem system) throws CoreException {
		this.project = new LogicalProject(projectName);
		this.name = name;
		this.system = system;
		persistentProject = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (!persistentProject.exists()) {
			persistentProject.create(null);
		}
		persistentProject.open(null);
		IProjectDescription description = persistentProject.getDescription();
		description.setNatureIds(new String[] { NATURE });
		persistentProject.setDescription(description, null);
		ResourcesCorePlugin.getLogicalProjectRegistry().addSubProject(this);
	}

	/**
	 * Adds a partitioned data set, with no members yet.
	 */
	public LZOSPartitionedDataSet addPartitionedDataSet(String dataSetName) {
		LZOSPartitionedDataSet dataSet = new LZOSPartitionedDataSet(this, new ZOSResource(dataSetName, null, new MVSResource(system, dataSetName, null, "")), system); //$NON-NLS-1$
		children.add(dataSet);
		return dataSet;
	}

	/**
	 * Adds a sequential data set and puts its content on the system.
	 *
	 * @param logicalName the data set name, with or without the extension
	 */
	public LZOSSequentialDataSet addSequentialDataSet(String logicalName, String extension, String content) {
		String dataSetName = logicalName.endsWith("." + extension) ? logicalName.substring(0, logicalName.length() - extension.length() - 1) : logicalName; //$NON-NLS-1$
		system.setContent(dataSetName, content);
		LZOSSequentialDataSet dataSet = new LZOSSequentialDataSet(logicalName, this, new ZOSResource(dataSetName, null, new MVSResource(system, dataSetName, null, extension)));
		children.add(dataSet);
		return dataSet;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ILogicalProject getProject() {
		return project;
	}

	@Override
	public IOSImage getSystem() {
		return system;
	}

	@Override
	public IOSImage[] getSystems() {
		return new IOSImage[] { system };
	}

	@Override
	public IProject getPersistentProject() {
		return persistentProject;
	}

	@Override
	public ILogicalSubProject getSubProject() {
		return this;
	}

	@Override
	public ZOSResource getPhysicalResource() {
		return null;
	}

	@Override
	public IPath getFullPath() {
		return new Path(project.getName()).append(name).makeAbsolute();
	}

	@Override
	public List<IAbstractResource> getChildren() {
		return children;
	}

	@Override
	public List<IAbstractResource> getCachedChildren() {
		return children;
	}

	@Override
	public IAdaptable[] members() {
		return children.toArray(new IAdaptable[0]);
	}
}
