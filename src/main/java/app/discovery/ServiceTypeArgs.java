/*
 * Defines one constant, SERVICE_TYPE_DESC, built from type code 12 and number 1.
 */
package app.discovery;

import java.io.Serializable;

import na.c_2;

public final class ServiceTypeArgs implements Serializable
{
  public static final c_2 SERVICE_TYPE_DESC = new c_2((byte)12, (short)1);
}
