package com.ibm.ftt.sonar.integration.example;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * Starts Equinox, outside OSGi, with every bundle of the class path, and runs the example
 * application on the folder that describes the z/OS host.
 */
public class Launcher {

	public static void main(String[] args) throws Exception {
		File folder = new File(args.length > 0 ? args[0] : "example/sample"); //$NON-NLS-1$
		String[] entries = folder.list();
		if (entries == null || entries.length == 0) {
			System.err.println("No z/OS host to describe: " + folder + " is missing or empty"); //$NON-NLS-1$ //$NON-NLS-2$
			System.exit(1);
		}
		StringJoiner bundles = new StringJoiner(","); //$NON-NLS-1$
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) { //$NON-NLS-1$
			String name = new File(entry).getName();
			if (name.startsWith("org.eclipse.osgi-") || !name.endsWith(".jar")) { //$NON-NLS-1$ //$NON-NLS-2$
				continue;
			}
			String bundle = "reference:" + new File(entry).toURI(); //$NON-NLS-1$
			if (name.startsWith("org.apache.felix.scr-") || name.startsWith("org.eclipse.equinox.common-")) { //$NON-NLS-1$ //$NON-NLS-2$
				bundle += "@2:start"; //$NON-NLS-1$
			} else if (name.startsWith("org.eclipse.core.runtime-")) { //$NON-NLS-1$
				bundle += "@4:start"; //$NON-NLS-1$
			}
			bundles.add(bundle);
		}
		File work = Files.createTempDirectory("zos-example").toFile(); //$NON-NLS-1$
		Map<String, String> properties = new HashMap<>();
		properties.put("osgi.bundles", bundles.toString()); //$NON-NLS-1$
		properties.put("eclipse.application", "com.ibm.ftt.sonar.integration.example.app"); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("osgi.instance.area", new File(work, "workspace").toURI().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("osgi.configuration.area", new File(work, "configuration").toURI().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("osgi.clean", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		EclipseStarter.setInitialProperties(properties);
		Object result = EclipseStarter.run(new String[] { folder.getAbsolutePath() }, null);
		System.exit(result instanceof Integer ? (Integer) result : 1);
	}
}
