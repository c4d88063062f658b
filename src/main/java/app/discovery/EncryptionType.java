/*
 * Defines six named integer codes as shared instances and maps names back to them.
 */
package app.discovery;

import java.io.Serializable;
import thrift.TEnum;

public final class EncryptionType
  implements TEnum, Serializable
{
  public static final EncryptionType NO_ENCRYPTION = new EncryptionType(0);
  public static final EncryptionType EXTERNAL_ENCRYPTION = new EncryptionType(1);
  public static final EncryptionType SERVICE_ENCRYPTION = new EncryptionType(2);
  public static final EncryptionType INTERNAL_ENCRYPTION = new EncryptionType(4);
  public static final EncryptionType AUTHENTICATED = new EncryptionType(8);
  /**
   * The codes skip 3 and 5 to 7. 9 equals AUTHENTICATED's 8 plus EXTERNAL_ENCRYPTION's 1.
   */
  public static final EncryptionType AUTHENTICATED_EXTERNAL_ENCRYPTION = new EncryptionType(9);
  public final int value;
  
  /**
   * The constructor is public and equals is not overridden, so new EncryptionType(1) is not the
   * same object as EXTERNAL_ENCRYPTION. Compare instances by getValue.
   */
  public EncryptionType(int value)
  {
    this.value = value;
  }

  @Override
  public int getValue() {
    return this.value;
  }

  /**
   * Matches names exactly and case-sensitively. Any other string, including null, yields null.
   */
  public static EncryptionType findByName(String name) {
    if ("NO_ENCRYPTION".equals(name)) return NO_ENCRYPTION;
    if ("EXTERNAL_ENCRYPTION".equals(name)) return EXTERNAL_ENCRYPTION;
    if ("SERVICE_ENCRYPTION".equals(name)) return SERVICE_ENCRYPTION;
    if ("INTERNAL_ENCRYPTION".equals(name)) return INTERNAL_ENCRYPTION;
    if ("AUTHENTICATED".equals(name)) return AUTHENTICATED;
    if ("AUTHENTICATED_EXTERNAL_ENCRYPTION".equals(name)) return AUTHENTICATED_EXTERNAL_ENCRYPTION;
    return null;
  }
}
