/*
 * Declares a Scenegraph subtype that adds no fields or methods.
 */
package com.norretor.packageeditor.resources;

import com.norretor.packageeditor.resources.interfaces.Scenegraph;

public class UnknownScenegraphResource extends Scenegraph {

}
