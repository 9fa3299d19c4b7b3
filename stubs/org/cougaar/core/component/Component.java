// Stand-in for Cougaar's Component marker.
package org.cougaar.core.component;

public interface Component
{
}
