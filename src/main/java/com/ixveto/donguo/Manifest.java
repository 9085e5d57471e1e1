/*
 * Declares the app's JPush message permission name as a string constant.
 */
package com.ixveto.donguo;

public final class Manifest {
	
	 public static final class permission {
	        public static final String JPUSH_MESSAGE = "com.ixveto.donguo.permission.JPUSH_MESSAGE";
	    }
}
