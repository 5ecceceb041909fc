/*
 * Extends FileProvider without adding or overriding anything, so it behaves exactly like
 * FileProvider.
 */
package com.dalvilia.aispoken.manager;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
