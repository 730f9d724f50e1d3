// Stand-in for the platform's application configuration handle (mellano.epi.configuration); the project only declares it.
package mellano.epi.configuration;

public class ApmAppConfig {
}
