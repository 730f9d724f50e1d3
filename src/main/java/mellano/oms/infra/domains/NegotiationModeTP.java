/*
 * Domain of negotiation mode codes with two constants, M and W, each resolved through findByCode
 * on def, which is declared first so it exists when they initialize.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class NegotiationModeTP extends OmsDomain
{
  public static final NegotiationModeTP def = new NegotiationModeTP();

  protected Class getValueClass() {
    return NegotiationModeTP.NegotiationMode.class;
  }

  public static final NegotiationMode M =(NegotiationMode)(NegotiationModeTP.def.findByCode("M"));
  public static final NegotiationMode W=(NegotiationMode)(NegotiationModeTP.def.findByCode("W"));

  public static class NegotiationMode extends EncodedStringType.EncodedString
  {
  }
}
