// Stand-in for the Java Agent Services Locator: where an entity can be reached.
package javax.agent;

public interface Locator
{
}
