// Stand-in for the Java Agent Services ServiceException.
package javax.agent.service;

public class ServiceException extends Exception
{
}
