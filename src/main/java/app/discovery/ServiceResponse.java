/*
 * Defines three constants. Its ADDRESSES_DESC uses number 0, whereas AddressesArgs' uses 1.
 */
package app.discovery;

import java.io.Serializable;

import na.c_2;

public final class ServiceResponse implements Serializable
{
  public static final c_2 SERVICE_DESC = new c_2((byte)12, (short)1);
  public static final c_2 NAME_DESC = new c_2((byte)11, (short)2);
  public static final c_2 ADDRESSES_DESC = new c_2((byte)15, (short)0);
}
