// Stand-in for the platform's interface of domains whose values depend on a context (mellano.epi.domains).
package mellano.epi.domains;

public interface DynamicDomain {
}
