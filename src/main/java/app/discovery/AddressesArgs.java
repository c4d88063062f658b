/*
 * Defines one constant, ADDRESSES_DESC, built from type code 15 and number 1.
 */
package app.discovery;

import java.io.Serializable;

import na.c_2;

public final class AddressesArgs implements Serializable
{
  // 15 = list
  public static final c_2 ADDRESSES_DESC = new c_2((byte)15, (short)1);
}
