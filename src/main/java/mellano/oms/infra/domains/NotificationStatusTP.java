/*
 * Domain of notification status codes exposing AC, UP and RE, looked up on def during class
 * initialization; an unknown code goes through the addCode fallback of OmsDomain.findByCode
 * instead of yielding null.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class NotificationStatusTP extends OmsDomain
{
  public static final NotificationStatusTP def = new NotificationStatusTP();

  protected Class getValueClass() {
    return NotificationStatusTP.NotificationStatus.class;
  }

  public static final NotificationStatus AC =(NotificationStatus)(NotificationStatusTP.def.findByCode("AC"));
  public static final NotificationStatus UP =(NotificationStatus)(NotificationStatusTP.def.findByCode("UP"));
  public static final NotificationStatus RE =(NotificationStatus)(NotificationStatusTP.def.findByCode("RE"));

  public static class NotificationStatus extends EncodedStringType.EncodedString
  {
  }
}
