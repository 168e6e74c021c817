/*
 * Subclasses FileProvider without changes, inheriting all of its content URI handling.
 */
package com.zenrolio.apksharerapp.Helper;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
