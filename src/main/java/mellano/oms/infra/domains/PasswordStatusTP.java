package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 * This class provides domain related functionality.
 *
 */

public class PasswordStatusTP extends OmsDomain
{
  public static final PasswordStatusTP def = new PasswordStatusTP();

  /**
   * This method returns the domain class corresponding to this domain type.
   */
  protected Class getValueClass() {
    return PasswordStatusTP.PasswordStatus.class;
  }

  /**
   * Expired.
   */
  public static final PasswordStatus EX =
      (PasswordStatus)(PasswordStatusTP.def.findByCode("EX"));
  /**
   * In valid.
   */
  public static final PasswordStatus IV =
      (PasswordStatus)(PasswordStatusTP.def.findByCode("IV"));
  /**
   * Valid.
   */
  public static final PasswordStatus VA =
      (PasswordStatus)(PasswordStatusTP.def.findByCode("VA"));

 /**
  * This class represents domain instance.
  *
  */
  public static class PasswordStatus extends EncodedStringType.EncodedString
  {
  }
}
