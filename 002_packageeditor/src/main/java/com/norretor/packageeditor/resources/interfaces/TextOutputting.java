package com.norretor.packageeditor.resources.interfaces;

/**
 * The Interface TextOutputting - for content that can be viewed as a text string.
 */
public interface TextOutputting {
    /**
     * Returns the content as text.
     */
    String getText();
}
