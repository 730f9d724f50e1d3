package mellano.oms.ahi;

import mellano.epi.util.ListSet;

/***** INTERFACE: SelectionCallback                              *****/
/*****                                                           *****/
/*****          Dynamic selection rules applied on Displayable.  *****/
/*****                                                           *****/
/***** END INTERFACE: SelectionCallback                          *****/
public interface SelectionCallback {
    /***** METHOD: get                                               *****/
    /*****                                                           *****/
    /*****          Get a ListSet of objects of this same type that  *****/
    /*****          comply to the dynamic selection rules.           *****/
    /*****                                                           *****/
    /***** END METHOD: get                                           *****/
    public ListSet get(Displayable disp);
}
