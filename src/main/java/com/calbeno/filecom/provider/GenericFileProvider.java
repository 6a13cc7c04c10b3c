/*
 * Subclass of BaseFileProvider with no members of its own, so all of its behavior comes from the
 * base class.
 */
package com.calbeno.filecom.provider;

import unnamed.BaseFileProvider;

public class GenericFileProvider extends BaseFileProvider {
	
}
