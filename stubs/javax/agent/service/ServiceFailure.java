// Stand-in for the Java Agent Services ServiceFailure.
package javax.agent.service;

public class ServiceFailure extends Exception
{
}
