/*
 * Contract for content whose view is given as an AWT BufferedImage.
 */
package com.norretor.packageeditor.resources.interfaces;

import java.awt.image.BufferedImage;

public interface ImageOutputting {
    BufferedImage getImage();
}
