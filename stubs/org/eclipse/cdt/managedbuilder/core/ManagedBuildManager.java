/* Stand-in for Eclipse CDT. */
package org.eclipse.cdt.managedbuilder.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.core.resources.IResource;

public class ManagedBuildManager {

	private static final Map<IResource, IManagedBuildInfo> INFOS = new HashMap<>();

	public static IManagedBuildInfo createBuildInfo(IResource resource) {
		List<Configuration> configurations = new ArrayList<>();
		IManagedProject managedProject = new IManagedProject() {
			public IConfiguration[] getConfigurations() {
				return configurations.toArray(new Configuration[0]);
			}

			// Ignores parent: the new configuration gets only a root source entry and no options,
			// unlike CDT, which bases it on parent.
			public IConfiguration createConfiguration(IConfiguration parent, String id) {
				configurations.add(new Configuration(id, new CSourceEntry(resource.getFullPath().toString(), null, 0)));
				return configurations.get(configurations.size() - 1);
			}
		};
		INFOS.put(resource, () -> managedProject);
		return INFOS.get(resource);
	}

	public static IManagedBuildInfo getBuildInfo(IResource resource) {
		return INFOS.get(resource);
	}

	public static IConfiguration getConfigurationForDescription(ICConfigurationDescription description) {
		return (Configuration) description;
	}

	public static IOption setOption(IConfiguration config, IHoldsOptions holder, IOption option, String[] value) {
		((Option) option).value = value;
		return option;
	}

	public static class Configuration implements IConfiguration, IToolChain, ICConfigurationDescription {
		private final String name;
		private final Map<String, Option> options = new HashMap<>();
		private ICSourceEntry[] sourceEntries;

		Configuration(String name, ICSourceEntry root) {
			this.name = name;
			this.sourceEntries = new ICSourceEntry[] { root };
		}

		public String getName() {
			return name;
		}

		public IToolChain getToolChain() {
			return this;
		}

		/**
		 * Unknown ids get a new empty option here, where CDT returns null.
		 */
		public IOption getOptionBySuperClassId(String id) {
			return options.computeIfAbsent(id, key -> new Option());
		}

		public ICSourceEntry[] getSourceEntries() {
			return sourceEntries;
		}

		public void setSourceEntries(ICSourceEntry[] entries) {
			sourceEntries = entries;
		}
	}

	private static class Option implements IOption {
		private String[] value = new String[0];

		public String[] getBasicStringListValue() {
			return value.clone();
		}
	}
}
