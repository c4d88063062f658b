/*
 * Defines two constants that share number 1 but differ in type code: 2 and 12.
 */
package app.discovery;

import java.io.Serializable;

import na.c_2;

public final class ServiceInfoArgs implements Serializable
{
  public static final c_2 ENABLED_DESC = new c_2((byte)2, (short)1);
  public static final c_2 ROUTE_DESC = new c_2((byte)12, (short)1);
}
