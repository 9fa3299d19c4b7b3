package safe.guard;

import java.util.List;
import java.util.Set;

import kaos.ontology.repository.ActionInstanceDescription;
import kaos.policy.enforcement.Enforcer;

/**
 * The service through which the enforcers of a node register with its guard and ask it which
 * values a property of an action may take.
 */
public interface EnforcerManagerService
{
  public boolean registerEnforcer(Enforcer enforcer, String actionType,
                                  List subjectIDs);

  public Set getAllowableValuesForActionSingleTim(String propertyName,
                                        ActionInstanceDescription actionDesc,
                                                  Set allTargetValues);
}
