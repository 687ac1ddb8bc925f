/*
 * Describes a loadable plugin: four numeric identifiers, a display name, a template stream, and
 * customization parameters that can be listed or looked up by id.
 */
package org.draveza.simcustomizer.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface Plugin {

	long getGroup();
	long getInstance();
	long getInstanceHigh();
	long getType();
	InputStream getTemplate() throws IOException;
	
	String getName();
	
	List<CustomizationParameter> getCustomizationParameters();
	CustomizationParameter getCustomizationParameter(String id);
}
