// Stand-in for KAoS's KAoSGuard: keeps the enforcers and policies of a guard, contacts the domain
// manager and calls the hooks of the guard that extends it.
package kaos.policy.guard;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.agent.JasBean;
import javax.agent.service.ServiceRoot;
import javax.agent.service.transport.MessageTransportService;

import kaos.core.service.KAoSServiceRoot;
import kaos.core.service.directory.cougaar.CougaarAgentDirectoryServiceProxy;
import kaos.core.util.Logger;
import kaos.core.util.PolicyMsg;
import kaos.core.util.UniqueIdentifier;
import kaos.ontology.matching.InstanceClassifierFactory;
import kaos.ontology.repository.ActionInstanceDescription;
import kaos.policy.enforcement.Enforcer;
import kaos.policy.enforcement.EnforcerFactory;
import kaos.policy.information.PolicyInformationManager;

public abstract class KAoSGuard
{
	private static final String NEG_AUTHORIZATION =
		"http://ontology.coginst.uwf.edu/Policy.daml#NegAuthorizationPolicy";

	protected String _id;
	protected volatile boolean _dmContacted = false;
	protected String _authModality;
	protected Hashtable _superActionsCache = new Hashtable();
	protected CougaarAgentDirectoryServiceProxy _kaosDirectoryService;
	/** Public so that the node can read the permanent policies back. */
	public PolicyInformationManager _policies = new PolicyInformationManager();
	private Hashtable _enforcers = new Hashtable();
	private Hashtable _policyMsgs = new Hashtable();

	protected abstract Vector getBootPolicies(String type);

	public abstract MessageTransportService acquireMessageTransportService(ServiceRoot sr)
		throws Exception;

	/**
	 * Until the domain manager is contacted, the boot policies of the action type are applied.
	 * False when the enforcer was already registered for it.
	 */
	public synchronized boolean registerEnforcer(Enforcer enforcer, String actionType, List subjectIDs)
	{
		if (!_enforcers.containsKey(actionType)) {
			_enforcers.put(actionType, new Vector());
		}
		Vector enforcers = (Vector)_enforcers.get(actionType);
		if (enforcers.contains(enforcer)) {
			return false;
		}
		enforcers.addElement(enforcer);
		if (!_dmContacted) {
			Iterator it = getBootPolicies(actionType).iterator();
			while (it.hasNext()) {
				addPolicy((PolicyMsg)it.next());
			}
		}
		return true;
	}

	/** False when there is no directory service or no message transport. */
	public boolean initialize(Vector domainNames, KAoSServiceRoot sr, JasBean guardInfo,
		EnforcerFactory enforcerFactory, Object infrastructureInfo,
		InstanceClassifierFactory semMatcher, List controlledActorClasses)
	{
		_id = UniqueIdentifier.GenerateUID();
		_kaosDirectoryService = (CougaarAgentDirectoryServiceProxy)sr.getAgentDirectoryService();
		if (_kaosDirectoryService == null) {
			Logger.logMessage("Guard " + _id + ": no directory service", 1);
			return false;
		}
		try {
			if (acquireMessageTransportService(sr) == null) {
				return false;
			}
		}
		catch (Exception e) {
			Logger.logMessage("Guard " + _id + ": no message transport: " + e, 1);
			return false;
		}
		dmContacted();
		return true;
	}

	protected void dmContacted()
	{
		_dmContacted = true;
		Logger.logMessage("Guard " + _id + " contacted the domain manager", 1);
	}

	/** The domain manager's policy update. */
	public void updatePolicies(List addedPolicies, List changedPolicies, List removedPolicies)
	{
		Iterator it = addedPolicies.iterator();
		while (it.hasNext()) {
			addPolicy((PolicyMsg)it.next());
		}
		it = changedPolicies.iterator();
		while (it.hasNext()) {
			changePolicy((PolicyMsg)it.next());
		}
		it = removedPolicies.iterator();
		while (it.hasNext()) {
			removePolicy((PolicyMsg)it.next());
		}
	}

	protected void addPolicy(PolicyMsg policy)
	{
		_policyMsgs.put(policy.getId(), policy);
		Logger.logMessage("Guard added policy " + policy.getId(), 2);
	}

	protected void changePolicy(PolicyMsg policy)
	{
		_policyMsgs.put(policy.getId(), policy);
		Logger.logMessage("Guard changed policy " + policy.getId(), 2);
	}

	protected void removePolicy(PolicyMsg policy)
	{
		_policyMsgs.remove(policy.getId());
		Logger.logMessage("Guard removed policy " + policy.getId(), 2);
	}

	/** All the values unless the modality is negative authorization, then none. */
	public Set getAllowableValuesForActionProperty(String propertyName,
		ActionInstanceDescription actionDesc, Set allTargetValues, boolean flag)
	{
		if (NEG_AUTHORIZATION.equals(_authModality)) {
			return new HashSet();
		}
		return new HashSet(allTargetValues);
	}
}
