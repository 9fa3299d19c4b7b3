// Stand-in for the Java Agent Services ServiceProperties.
package javax.agent.service;

public class ServiceProperties
{
}
