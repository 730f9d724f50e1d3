package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Locale;
import java.util.NoSuchElementException;

/**
 * Class used to union static and dynamic domains together.
 * A union domain is used when you want to allow a particular attribute to hold options
 * from a set of predefined options defined in a domain and other options defined dynamically.
 * The predefined part may vary according to context of another attribute's value or another
 * special criteria.
 * This class defines how dynamic values may be used with existing disign time domain values
 * as Domains are 'closed', and defines the abstract method getSubDomains() which must be
 * implemented to provide the sub domains that are at the moment in context.
 */
public abstract class OmsUnionDomain extends OmsDynamicDomain {

  /**
   * Sub domains are searched in array order before this domain's own values. The result must not
   * be null, since its length is read.
   */
  abstract protected OmsDynamicDomain[] getSubDomains();
  
  public EncodedStringType.EncodedString findByCode(String code) {
    EncodedStringType.EncodedString es = null;

    // first search in sub domains
    OmsDynamicDomain[] subDomains = getSubDomains();
    for (int d = 0; d < subDomains.length; d++) {
      OmsDynamicDomain subDomain = subDomains[d];
      // This lookup does not auto-create, so a miss returns null and the search moves on to the
      // next sub domain.
      es = subDomain.findByCodeNoAutoCreate(code);
      if(es != null) {
        return es;
      }
    }

    // next search in self (dynamic) domain values
    return super.findByCode(code);
  }

  public EncodedStringType.EncodedString findByDecode(Locale locale, String decode) {
    EncodedStringType.EncodedString es = null;

    // first search in sub domains
    OmsDynamicDomain[] subDomains = getSubDomains();
    for (int d = 0; d < subDomains.length; d++) {
      OmsDynamicDomain subDomain = subDomains[d];
      // findByDecode signals a miss with NoSuchElementException, so each sub domain is tried in
      // turn and the first match wins.
      try {
        es = subDomain.findByDecode(locale, decode);
        return es;
      }
      catch (NoSuchElementException nsee) {
        // not in this sub domain, try the next one
      }
    }

    // next search in self (dynamic) domain values
    return super.findByDecode(locale, decode);
  }

  /**
   * Copies decodes from locale to newLocale in every sub domain first, then in this domain.
   */
  public void copyDecodes(Locale locale, Locale newLocale) {

    // First copy sub domains
    OmsDynamicDomain[] subDomains = getSubDomains();
    for (int d = 0; d < subDomains.length; d++) {
      OmsDynamicDomain subDomain = subDomains[d];
      subDomain.copyDecodes(locale, newLocale);
    }

    // next copy self (dynamic) domain values
    super.copyDecodes(locale, newLocale);
  }

 }
