package safe.util;

import org.cougaar.core.component.Component;
import org.cougaar.util.GenericStateModelAdapter;

/**
 * <p>
 * Superclass of a simple Cougaar System Management Component.
 * </p>
 *
 */
public abstract class SecurityComponent extends GenericStateModelAdapter
 implements Component
{

  /** Prefix of the security system properties */
  public static final String PROP_PREFIX = "org.cougaar.core.security";

  /** The system property for the security components */
  public static final String SMC_PROP =
    PROP_PREFIX+".Component";
}
