/*
 * Domain whose values are MessageParams; with no named constants, its values come only from
 * lookups and loads on def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class MessageParamsTP extends OmsDomain
{
  public static final MessageParamsTP def = new MessageParamsTP();

  protected Class getValueClass() {
    return MessageParamsTP.MessageParams.class;
  }

  public static class MessageParams extends EncodedStringType.EncodedString
  {
  }
}
