/*
 * Domain of LastStep codes; def is declared first because static fields initialize in textual
 * order and the GF initializer looks its code up on def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class LastStepTP extends OmsDomain
{
  public static final LastStepTP def = new LastStepTP();

  protected Class getValueClass() {
    return LastStepTP.LastStep.class;
  }

  public static final LastStep GF=(LastStep)(LastStepTP.def.findByCode("GF"));

  public static class LastStep extends EncodedStringType.EncodedString
  {
  }
}
