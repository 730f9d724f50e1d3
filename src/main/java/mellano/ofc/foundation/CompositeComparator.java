package mellano.ofc.foundation;

import mellano.epi.error.AssertionException;

import java.util.Comparator;
import java.util.List;

/**
 * CompositeComparator compares two objects with a sequence of GenericComparators;
 * the first comparator that finds a difference decides the result.
 *   
 * @see mellano.ofc.foundation.GenericComparator
 */
public class CompositeComparator implements Comparator {
    
    private GenericComparator[] comparators = null;
   
    public CompositeComparator(List comparators){
        // All list elements must be GenericComparator instances, or toArray throws
        // ArrayStoreException.
        this((GenericComparator[]) comparators.toArray(new GenericComparator[0]));
         
    }
    
    public CompositeComparator(GenericComparator[] comparators){
        // A null or empty array is rejected; null entries inside it are allowed and skipped.
        if(comparators == null || comparators.length == 0){
            throw new AssertionException("The input argument for the coter is either null or empty");
        }
        this.comparators = comparators;
    }

    private CompositeComparator() {
        super();
    }

    /**
     * This method returns 0 as long as all of the comparators return 0.
     * If one of them indicates a difference between the objects, then it stops and returns the result.
     * @return int comparator result.
     */
    public int compare(Object o1, Object o2) {
       
        boolean stop = false;
        int res = 0;
        GenericComparator current = null;
        // Example: if the first comparator returns 0 and the second -1, the result is -1 and the
        // third is never called. If all entries are null, the result is 0.
        for(int i=0; i< comparators.length && !stop; i++){
            current = comparators[i];
            if(current != null) {
                res = current.compare(o1,o2);
                if(res != 0){
                   stop = true;
                }
            }
        }
        
        return res;
    }

}
