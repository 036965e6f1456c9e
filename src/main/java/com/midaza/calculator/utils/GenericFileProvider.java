/*
 * Subclasses the AndroidX FileProvider without adding any members or behavior.
 */
package com.midaza.calculator.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
