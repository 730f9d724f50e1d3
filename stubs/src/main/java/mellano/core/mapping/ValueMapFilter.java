// Stand-in for the core library's value-map filter marker (mellano.core.mapping), written from the project's calls.
package mellano.core.mapping;

/** Marker of the classes that hold value-map filter methods; it declares no members. */
public interface ValueMapFilter {
}
