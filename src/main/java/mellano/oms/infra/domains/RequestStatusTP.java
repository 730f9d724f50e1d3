/*
 * Domain of request status codes with six constants resolved on def as the class initializes.
 * Because OmsDomain.findByCode falls back to addCode, a code absent from the tables is logged and
 * still produces a value.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class RequestStatusTP extends OmsDomain
{
  /**
   * Must precede the constants, since each of them looks its code up on def.
   */
  public static final RequestStatusTP def = new RequestStatusTP();

  protected Class getValueClass() {
    return RequestStatusTP.RequestStatus.class;
  }

  public static final RequestStatus AC=(RequestStatus)(RequestStatusTP.def.findByCode("AC"));
  public static final RequestStatus SE=(RequestStatus)(RequestStatusTP.def.findByCode("SE"));
  public static final RequestStatus IP=(RequestStatus)(RequestStatusTP.def.findByCode("IP"));
  public static final RequestStatus FA=(RequestStatus)(RequestStatusTP.def.findByCode("FA"));
  public static final RequestStatus CO=(RequestStatus)(RequestStatusTP.def.findByCode("CO"));
  public static final RequestStatus NA=(RequestStatus)(RequestStatusTP.def.findByCode("NA"));

  public static class RequestStatus extends EncodedStringType.EncodedString
  {
  }
}
