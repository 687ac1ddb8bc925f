/*
 * Serializable holder for one plugin's identifiers, name, template entry name and parameters,
 * filled in by PluginLoader through its setters. Parameters are kept in a map keyed by id, so
 * getCustomizationParameter is a direct lookup. The template itself is not stored; it is read from
 * the loader's archive on each call.
 */
package org.draveza.simcustomizer.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginImpl implements Plugin, Serializable {

	private static final long serialVersionUID = 1L;
	
	private String name;
	private long group;
	private long instance;
	private long instanceHigh;
	private long type;
	private String templateName;
	private Map<String, CustomizationParameter> customizationParameters;
	
	public PluginImpl(){
		customizationParameters = new HashMap<String, CustomizationParameter>();
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public long getGroup() {
		return group;
	}
	public void setGroup(long group) {
		this.group = group;
	}
	public long getInstance() {
		return instance;
	}
	public void setInstance(long instance) {
		this.instance = instance;
	}
	public long getInstanceHigh() {
		return instanceHigh;
	}
	public void setInstanceHigh(long instanceHigh) {
		this.instanceHigh = instanceHigh;
	}
	public long getType() {
		return type;
	}
	public void setType(long type) {
		this.type = type;
	}
	/**
	 * Returns a new list on each call, so callers may change it without touching the map. Its
	 * order follows the HashMap, not the order the parameters were set in.
	 */
	public List<CustomizationParameter> getCustomizationParameters() {
		return new ArrayList<CustomizationParameter>(customizationParameters.values());
	}
	/**
	 * Replaces all previous parameters. If two share an id, the one later in the list is the one
	 * kept.
	 */
	public void setCustomizationParameters(List<CustomizationParameter> parameters) {
		customizationParameters.clear();
		for(CustomizationParameter customizationParameter : parameters){
			customizationParameters.put(customizationParameter.getId(), customizationParameter);
		}
	}
	public InputStream getTemplate() throws IOException {
		return PluginLoader.getInstance().getEntryInputStream(templateName);
	}
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	@Override
	public CustomizationParameter getCustomizationParameter(String id) {
		return customizationParameters.get(id);
	}
	
	@Override
	public String toString() {
		return this.name;
	}
}
