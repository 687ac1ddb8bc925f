package com.norretor.packageeditor.resources.interfaces;

/**
 * The Interface TextInputting - for content that can be set from a text string.
 */
public interface TextInputting {
	/**
	 * Sets the content from the given text.
	 */
	void setText(String value);

}
