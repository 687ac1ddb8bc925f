package com.norretor.packageeditor.resources;

import com.norretor.packageeditor.core.ConfigManager;
import com.norretor.packageeditor.core.exception.ParsingRuntimeException;

/**
 * Creates empty resources for a type code, ready to be read.
 */
public class ResourceFactory {

	/**
	 * The reader class that the config registers for the type, else an UnknownResource that keeps
	 * the raw bytes.
	 */
	public static Resource getEmptyResource(long type) {
		ConfigManager config = ConfigManager.getInstance();
		if (!config.canParseType(type)) {
			return new UnknownResource();
		}
		try {
			return config.getTypeClass(type).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new ParsingRuntimeException(e);
		}
	}
}
