// Stand-in for the platform's generated business object classes (mellano.epi.datamanager): the state accessor they implement.
package mellano.epi.datamanager;

/** Implemented by every class the data manager generates; gives access to the object's state. */
public interface BoHolder {
    BoState epi$state();

    void epi$setState(BoState state);
}
