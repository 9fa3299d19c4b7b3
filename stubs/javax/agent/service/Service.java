// Stand-in for the Java Agent Services Service.
package javax.agent.service;

public interface Service
{
}
