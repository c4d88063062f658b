/*
 * Defines two constants, both numbered 0, with type codes 12 and 15.
 */
package app.discovery;

import java.io.Serializable;

import na.c_2;

public final class ServiceResultArgs implements Serializable
{
  public static final c_2 RESULT_DESC = new c_2((byte)12, (short) 0);
  // 15 = list
  public static final c_2 ADDRESSES_DESC = new c_2((byte)15, (short)0);

}
