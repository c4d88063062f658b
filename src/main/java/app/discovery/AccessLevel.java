/*
 * Access levels as enum-style constants that carry integer values through TEnum. fromString maps
 * exact names to the shared constants.
 */
package app.discovery;

import java.io.Serializable;

import thrift.TEnum;

public final class AccessLevel implements TEnum, Serializable {

    public static final AccessLevel ALL = new AccessLevel(0);
    public static final AccessLevel HIDDEN = new AccessLevel(1);
    public static final AccessLevel LOCAL = new AccessLevel(2);
    public static final AccessLevel GUEST = new AccessLevel(8);
    public static final AccessLevel FAMILY = new AccessLevel(16);
    public static final AccessLevel ACCOUNT = new AccessLevel(32);
    public static final AccessLevel AMAZON = new AccessLevel(64);
    public static final AccessLevel APPLICATION = new AccessLevel(128);
    public final int value;

    /**
     * The constructor is public, and the class does not override equals, so an instance built here
     * never equals a constant, even when its value is the same.
     */
    public AccessLevel(int value) {
        this.value = value;
    }

	@Override
	public final int getValue() {
		return value;
	}

	/**
	 * Matching is exact and case-sensitive: "ALL" gives the shared ALL instance, while "all", null
	 * or any unknown text gives null. Since the results are the shared constants, they can be
	 * compared with ==.
	 */
	public static AccessLevel fromString(String txt) {
	      if ("ALL".equals(txt)) {
	    	  return AccessLevel.ALL;
	      } else if ("HIDDEN".equals(txt)) {
	    	  return AccessLevel.HIDDEN;
	      } else if ("LOCAL".equals(txt)) {
	    	  return AccessLevel.LOCAL;
	      } else if ("GUEST".equals(txt)) {
	    	  return AccessLevel.GUEST;
	      } else if ("FAMILY".equals(txt)) {
	    	  return AccessLevel.FAMILY;
	      } else if ("ACCOUNT".equals(txt)) {
	    	  return AccessLevel.ACCOUNT;
	      } else if ("AMAZON".equals(txt)) {
	    	  return AccessLevel.AMAZON;
	      } else if ("APPLICATION".equals(txt)) {
	    	  return AccessLevel.APPLICATION;
	      }
	      return null;
	}
}
