/*
 * Declares an abstract subtype of ScreenObject that adds no members of its own.
 */
package com.pelsatra.scanwords.util;

import com.pelsatra.scanwords.ScreenObject;

public abstract class BaseSlider extends ScreenObject {
}
