package fr.ac6.mcu.ide;

import java.nio.file.Files;

import org.junit.runners.BlockJUnit4ClassRunner;

/**
 * Runs a test class inside the Eclipse platform, loaded through the plug-in's bundle
 * 
 */
public class InEclipse extends BlockJUnit4ClassRunner {

	public InEclipse(Class<?> testClass) throws Exception {
		super(NewProjectExample.start(Files.createTempDirectory("workspace").toFile()).loadClass(testClass.getName()));
	}
}
