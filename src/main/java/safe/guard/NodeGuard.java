/*
 * Mirrors node policy into a per-node guard built on the base guard class, adding service-broker
 * setup, domain-manager registration and copying of policies onto the node blackboard. The
 * constructor gathers the required services and node identity and offers itself as the enforcer
 * manager service. Once a blackboard service exists, found at once or through a listener, it
 * starts a thread that runs initialize. That registers the node as an agent container and then
 * flushes agent registrations queued by registerEnforcer. Policy add, change and remove calls
 * update the base class first and then queue a blackboard task on a single-thread executor,
 * guarded by a shared lock and a ready flag. Boot policies come from the bootstrapper service, are
 * cached per type and are published when the blackboard appears later.
 */
package safe.guard;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.agent.JasBean;
import javax.agent.service.ServiceRoot;
import javax.agent.service.transport.MessageTransportService;

import kaos.core.service.KAoSServiceRoot;
import kaos.core.service.directory.DefaultKAoSAgentContainerDescription;
import kaos.core.service.directory.DefaultKAoSAgentDescription;
import kaos.core.service.util.cougaar.CougaarLocator;
import kaos.core.util.AttributeMsg;
import kaos.core.util.Logger;
import kaos.core.util.PolicyMsg;
import kaos.core.util.UniqueIdentifier;
import kaos.core.util.VMIDGenerator;
import kaos.ontology.matching.InstanceClassifierFactory;
import kaos.ontology.repository.ActionInstanceDescription;
import kaos.ontology.util.JTPStringFormatUtils;
import kaos.ontology.util.KAoSClassBuilderImpl;
import kaos.policy.enforcement.Enforcer;
import kaos.policy.enforcement.EnforcerFactory;
import kaos.policy.guard.GuardRetriever;
import kaos.policy.guard.KAoSGuard;
import kaos.policy.information.KAoSProperty;
import kaos.policy.information.PolicyInformation;
import kaos.policy.information.PolicyInformationManager;
import kaos.policy.util.DAMLPolicyBuilderImpl;

import org.cougaar.core.blackboard.BlackboardClient;
import org.cougaar.core.component.ServiceAvailableEvent;
import org.cougaar.core.component.ServiceAvailableListener;
import org.cougaar.core.component.ServiceBroker;
import org.cougaar.core.component.ServiceProvider;
import org.cougaar.core.node.NodeIdentificationService;
import org.cougaar.core.security.policy.enforcers.match.ULInstanceClassifierFactory;
import org.cougaar.core.security.services.util.PolicyBootstrapperService;
import org.cougaar.core.service.BlackboardService;
import org.cougaar.core.service.EventService;
import org.cougaar.core.service.LoggingService;
import org.cougaar.util.UnaryPredicate;

import ri.JasBeanImpl;

import safe.enforcer.AgentEnforcer;
import safe.enforcer.NodeEnforcer;
import safe.util.CougaarLog;
import safe.util.CougaarServiceRoot;

/**
 * Serves as a service provider that hands itself only to enforcer requestors, and as a blackboard
 * client that takes its time from the system clock and declines triggered events. The constructor,
 * the listener callbacks, the initialization thread and the update executor all share
 * _blackboardService, _blackboardReady, _pb and the agent queue.
 */
public class NodeGuard extends KAoSGuard implements ServiceProvider,
  EnforcerManagerService,
  BlackboardClient
{
  public static final String QMEDIATION_PROPERTY =
    "kaos.policy.guard.QuickMediation";
  /**
   * Read once at class load with Boolean.getBoolean, so only a property value of "true" turns
   * quick mediation on, and later changes to the property have no effect; when on, most debug,
   * info and error logging in this class is skipped.
   */
  private static final boolean QMEDIATION =
    Boolean.getBoolean(QMEDIATION_PROPERTY);

  /**
   * Actor class names given to the base initialize as the controlled actor classes; the
   * constructor fills it with three entries.
   */
  List   myControlledActorClasses;
  /**
   * Set true by initialize only after the container registration succeeds; while it is false,
   * registerAgent queues descriptions instead of registering them.
   */
  protected boolean _nodeRegistered = false;
  /**
   * Node address with "Guard" appended, so node "NodeA" gives "NodeAGuard".
   */
  private String _myId;
  private String _nodeId;
  /**
   * Host name and address stay null if the local host lookup in the constructor fails, and are
   * then copied as null into container and agent descriptions.
   */
  private String _hostname;
  private String _hostAddress;
  private String _vmId;
  /**
   * FIFO queue of agent descriptions waiting for node registration; registerAgent drains it from
   * the front.
   */
  private Vector _agentDescriptions = new Vector();
  private Vector _registeredEntities = new Vector();

  /**
   * Name of the domain manager, used as both its locator and its nickname in obtainEntityEnv and
   * as the peer in the permanent communication policies.
   */
  private String _policyManagerUIC;
  String         _domainName;
  /**
   * Stays null in test mode and until a bootstrapper service is found; getBootPolicies reads from
   * it.
   */
  private PolicyBootstrapperService _pb;
  ServiceBroker _sb;
  private BlackboardService _blackboardService;
  private LoggingService _log;
  /**
   * Maps a policy type to the Vector built by getBootPolicies; the blackboard listener also
   * publishes its contents.
   */
  private Hashtable _bootPolicies = new Hashtable();
  private EventService _eventService;
  /**
   * Created in the constructor, stored in a static KAoSProperty field as well, and passed to
   * initialize.
   */
  InstanceClassifierFactory _nodeGuardInstanceClassifierFactory;
  /**
   * A new String object rather than the literal, so the lock belongs to this instance and is not
   * shared with other code that synchronizes on the interned literal.
   */
  private String _blackboardReadySynchronizer = new String("blackboardReady");
  /**
   * The update tasks publish only while this is true; the constructor sets it when the service
   * exists at once, otherwise the listener sets it after publishing boot policies.
   */
  private boolean _blackboardReady = false;
  // Policy updates reach the blackboard one at a time, in call order, on a thread that ends as
  // soon as none is queued.
  private ThreadPoolExecutor _blackboardUpdates =
    new ThreadPoolExecutor(0, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue(),
                           new ThreadFactory() {
                             public Thread newThread(Runnable update) {
                               return new Thread(update, "NodeGuard blackboard updates");
                             }
                           });
  /**
   * Matches every PolicyMsg on the blackboard; the update tasks then compare ids themselves.
   */
  private UnaryPredicate _policyMsgPredicate = new UnaryPredicate() {
      public boolean execute(Object o) {
        return (o instanceof PolicyMsg);
      }
    };

  private static final String NAI_POLICY_OBJECT = "POLICY_OBJECT";

  /**
   * Requires LoggingService and NodeIdentificationService, throwing NullPointerException naming
   * the missing one; all other services are optional. The guard is registered with GuardRetriever
   * and as the enforcer manager before initialize runs, because initialization is started on a
   * separate thread.
   */
  public NodeGuard(String policyManagerUIC, String domainName,
    ServiceBroker mySb, ServiceBroker rootSb)
  {
    myControlledActorClasses = new ArrayList();
    myControlledActorClasses.add(
      "http://ontology.coginst.uwf.edu/Actor.daml#Person");
    myControlledActorClasses.add(
      "http://ontology.coginst.uwf.edu/Actor.daml#Agent");
    myControlledActorClasses.add(
      "http://ontology.coginst.uwf.edu/Ultralog/UltralogActor.daml#UltralogPlugins");

    _policyManagerUIC = policyManagerUIC;
    _domainName = domainName;
    _sb = mySb;
    // Logging is resolved first because every later failure path reports through _log.
    _log = (LoggingService)_sb.getService(this, LoggingService.class, null);
    if(_log == null) {
      throw new NullPointerException("LoggingService");
    }
    // A missing EventService is tolerated; every event emission below checks _eventService for
    // null.
    _eventService = (EventService) _sb.getService(this, EventService.class,
                                                  null);
		if (_eventService == null && !QMEDIATION) {
			_log.error("Unable to get EventService");
		}

    // Routes the library-wide Logger output through this node's logging service.
    Logger.setLog(new CougaarLog(_log));

    // Optionally create the permanent guard/domain manager communication
	// policies for the NodeGuard

    boolean createPolicies = 
      Boolean.valueOf(System.getProperty("safe.guard.NodeGuard.createPolicies")).booleanValue();

	// Only when the safe.guard.NodeGuard.createPolicies property is "true" are the two
	// guard/domain-manager communication policies added; they need _policyManagerUIC, which is
	// already set.
	if (createPolicies) {
      createPermanentPolicies();
	}

    // Select appropriate instance classifier factory
    _nodeGuardInstanceClassifierFactory =
      new ULInstanceClassifierFactory(_sb);

    // Stored in a static field, so the last NodeGuard constructed in the JVM decides the
    // classifier factory for every KAoSProperty.
    KAoSProperty.myInstanceClassifierFactory =
      _nodeGuardInstanceClassifierFactory;

    NodeIdentificationService nodeIdService =
      (NodeIdentificationService)_sb.getService(this,
                                                NodeIdentificationService.class,
                                                null);

    if(nodeIdService == null) {
      if (!QMEDIATION) {
        _log.fatal("NodeIdentificationService == null");
      }
      throw new NullPointerException("NodeIdentificationService");
    }

    // The node's message address becomes the guard's node id, and _myId derives from it.
    _nodeId = nodeIdService.getMessageAddress().toAddress();
    _myId = _nodeId+"Guard";

    // A failed host lookup is logged and is not fatal.
    try {
      InetAddress address = InetAddress.getLocalHost();
      _hostname = address.getHostName();
      _hostAddress = address.getHostAddress();
    }
    catch(Exception xcp) {
      if (!QMEDIATION) {
        _log.error("Error getting host info", xcp);
      }
    }

    _vmId = VMIDGenerator.getInstance().vmID();
    // Offers this guard as EnforcerManagerService on both the node broker and the root broker;
    // getService below answers only Enforcer requestors.
    _sb.addService(EnforcerManagerService.class, this);
	// add the Enforcer manager service also to the Root ServiceBroker
	rootSb.addService(EnforcerManagerService.class,this);
    if (!QMEDIATION) {
      _log.debug("Added EnforcerManagerService to service brokers");
    }

    // Initialize GuardRetrieverService
    GuardRetriever.setGuard(this);
    if (!QMEDIATION) {
      _log.debug("Set GuardRetreiver");
    }

    // With the safe.guard.NodeGuard.test property set to "true", no bootstrapper is looked up and
    // _pb stays null.
    String testModeStr = System.getProperty("safe.guard.NodeGuard.test");
    boolean testMode = Boolean.valueOf(testModeStr).booleanValue();
    
    if (testMode) {
      // Ignore PolicyBootstrapper
      if (!QMEDIATION) {
        _log.info("Using TestPolicyBootstrapper");
      }
    } else {
		// A bootstrapper that already exists is fetched now; otherwise PBSAvailableListener picks
		// it up later.
		if (_sb.hasService(PolicyBootstrapperService.class)) {
			Object pb = _sb.getService(this, PolicyBootstrapperService.class, null);
			if (pb instanceof PolicyBootstrapperService) {
				if (!QMEDIATION) {
					_log.debug("PolicyBootstrapperService is available initially");
				}
				_pb = (PolicyBootstrapperService)pb;
			}
			// Until the domain manager has been contacted, the bootstrapper's default modality
			// picks the authorization modality: true selects positive authorization and false
			// selects negative.
			if (!_dmContacted && _pb != null) {
				if (_pb.getDefaultModality())
					_authModality =
						"http://ontology.coginst.uwf.edu/Policy.daml#PosAuthorizationPolicy";
				else
					_authModality =
						"http://ontology.coginst.uwf.edu/Policy.daml#NegAuthorizationPolicy";
			}
		} else {
			_sb.addServiceListener(new PBSAvailableListener());
		}
    }

    // When the blackboard is present at construction, it is marked ready at once and
    // initialization runs on a new thread, so the constructor does not run initialize itself.
    if (_sb.hasService(BlackboardService.class)) {
      _blackboardService =
        (BlackboardService)_sb.getService(this,
                                          BlackboardService.class,
                                          null);
      if (!QMEDIATION) {
        _log.debug("BlackboardService is available initially");
      }
      _blackboardReady = true;

      // Builds a service root over the node broker with one new entity environment and passes a
      // second, separate environment bean as guard info; the domain list holds only _domainName.
      new Thread() {
          public void run() {
            CougaarServiceRoot serviceRoot =
              new CougaarServiceRoot(_sb, 
                                     obtainEntityEnv());
            Vector domainNames = new Vector(1);
            domainNames.addElement(_domainName);
            initialize(domainNames, 
                       serviceRoot, 
                       obtainEntityEnv(),
                       null,
                       null,
                       _nodeGuardInstanceClassifierFactory,
                       myControlledActorClasses);
          }
        }.start();

    } else {
      // Otherwise BlackboardAvailableListener publishes the cached boot policies, sets the ready
      // flag and starts the same initialization.
      _sb.addServiceListener(new BlackboardAvailableListener());
    }


  }

  /*
    Enforcer interface
    ==================
  */
  public boolean registerEnforcer(Enforcer enforcer, String actionType,
                                  List subjectIDs)
  {
    if (!QMEDIATION) {
      _log.debug(".registerEnforcer:calling register enforcer for action type "+
                 actionType);
    }
    // The base class must accept the enforcer first; if it returns false, nothing else is done.
    if (super.registerEnforcer(enforcer, actionType, subjectIDs)) { 
      // If this is an agent enforcer then register it as an agent
      // so that it can communicate with the domain manager.

        if(enforcer instanceof AgentEnforcer) {
			// An AgentEnforcer is described to the domain manager as an agent hosted by this node;
			// a null agent id is logged and makes the method return false.
			AgentEnforcer agentEnforcer = (AgentEnforcer)enforcer;
			String agentId = agentEnforcer.getAgentId();
			if(agentId == null) {
				if (!QMEDIATION) {
					_log.error("AgentEnforcer agentId == null!");
				}
				return false;
			}

			String agentName = agentEnforcer.getAgentName();
			DefaultKAoSAgentDescription agentDescription =
				new DefaultKAoSAgentDescription();
			agentDescription.setEntityNameAsString(agentId);
			agentDescription.setAgentNickname(agentName);
			agentDescription.setAgentContainer(_nodeId);
			agentDescription.addDomainName(_domainName);
			// _id comes from the base class; if it is still null here, registerAgent replaces that
			// entry when it registers the description.
			agentDescription.addGuardID(_id);
			agentDescription.setSupportsConversations(false);
			agentDescription.setExecutionEnv(_vmId);
			agentDescription.setHostAddress(_hostAddress);
			agentDescription.setHostName(_hostname);
        
			// Register the agent with the DomainManager
			registerAgent(agentDescription);
			// Also kept in _registeredEntities after being handed to registerAgent, which either
			// registers it now or queues it.
			_registeredEntities.addElement(agentDescription);
        } else if(enforcer instanceof NodeEnforcer) {
        

        }
		
        if(_eventService != null) {
          if (_eventService.isEventEnabled()) {
            _eventService.event("Guard::Enforcer for action type " +
                                actionType + " registered");
          }
        }

        return true;
	}
    return false;
  }

  /**
   * Fetches the bootstrapper's policies for a type once and caches them, so later calls return the
   * same Vector, an empty one included. A message with an attribute named POLICY_INFORMATION is
   * kept as is. Any other message is copied into a new PolicyMsg with a freshly generated id and
   * the same name, description, type, administrator, subjects, in-force flag and attributes. For
   * example, three messages of which two carry that attribute give a Vector of three: two
   * originals plus one copy with a new id.
   */
  protected Vector getBootPolicies(String type) {
	// lookup to see if boot policies of this type have been cached
	Vector bootPolicies = (Vector)_bootPolicies.get(type);
	if (bootPolicies == null) {
      List bootPolicyList = _pb.getBootPolicies(type);
      bootPolicies = new Vector(bootPolicyList.size());
      Iterator policiesIt = bootPolicyList.iterator();
      while (policiesIt.hasNext()) {
          PolicyMsg policyMsg = (PolicyMsg)policiesIt.next();
          if (!QMEDIATION) {
            _log.debug(".registerEnforcer: examining boot policy msg "+policyMsg);
          }
          // Scanning stops at the first POLICY_INFORMATION attribute, so each message is added at
          // most once.
          Iterator attributesIt = policyMsg.getAttributes().iterator();
          boolean fixPolicy = true;
          while (attributesIt.hasNext()) {
              AttributeMsg attrib = (AttributeMsg)attributesIt.next();
              if (attrib.getName().equals("POLICY_INFORMATION")) {
                bootPolicies.addElement(policyMsg);
                fixPolicy = false;
                break;
              }
          }
          if (fixPolicy) {
            if (!QMEDIATION) {
              _log.debug(".registerEnforcer: not subject listed Content");
            }
            // The copy keeps every attribute but gets a new id; the original message is not added.
            PolicyMsg fixedPolicyMsg = new PolicyMsg(UniqueIdentifier.GenerateUID(),
                                                     policyMsg.getName(),
                                                     policyMsg.getDescription(),
                                                     policyMsg.getType(),
                                                     policyMsg.getAdministrator(),
                                                     policyMsg.getSubjects(),
                                                     policyMsg.isInForce());
            Vector attribs = policyMsg.getAttributes();
            Iterator it = attribs.iterator();
            while (it.hasNext()) {
              AttributeMsg attribMsg = (AttributeMsg)it.next();
              fixedPolicyMsg.setAttribute(attribMsg);
            }
            bootPolicies.addElement(fixedPolicyMsg);
          }
      }
      // Because of the cache, a type's boot policies are fetched only once, and the copies keep
      // the same generated ids on later calls.
      _bootPolicies.put(type,bootPolicies);
    }
    return bootPolicies;
  }
  
  /**
   * Each of these three overrides updates the base class synchronously and then queues the
   * blackboard task, so callers see the base-class change before the blackboard one.
   */
  protected void addPolicy(PolicyMsg policy) {
    super.addPolicy(policy);

    _blackboardUpdates.execute(new AddPolicyToBlackboardThread(this, policy));
  }

  protected void changePolicy(PolicyMsg policy) {
    super.changePolicy(policy);

    _blackboardUpdates.execute(new ChangePolicyOnBlackboardThread(this, policy));
  }
  

  protected void removePolicy(PolicyMsg policy) {
    super.removePolicy(policy);

    _blackboardUpdates.execute(new RemovePolicyFromBlackboardThread(this, policy));
  }

  /**
   * Adds the policy unless a PolicyMsg with the same id is already on the blackboard, so repeated
   * adds of one id publish it only once.
   */
  private static class AddPolicyToBlackboardThread extends Thread {
    private final NodeGuard nodeGuard;
    private PolicyMsg _policy;
    public AddPolicyToBlackboardThread(NodeGuard nodeGuard, PolicyMsg policy) {
      this.nodeGuard = nodeGuard;
      _policy = policy;
    }
    public void run() {
      // If the blackboard is not ready yet the update is dropped, not queued.
      synchronized(nodeGuard._blackboardReadySynchronizer) {
        if (nodeGuard._blackboardReady) {
          // The query, the id check and the publish all happen inside one open transaction.
          nodeGuard._blackboardService.openTransaction();
          Iterator policiesIt = 
            nodeGuard._blackboardService.query(nodeGuard._policyMsgPredicate).iterator();
          boolean addPolicy = true;
          while (policiesIt.hasNext()) {
            PolicyMsg policy = (PolicyMsg)policiesIt.next();
            if (policy.getId().equals(_policy.getId())) {
              addPolicy = false;
              break;
            }
          }
          if (addPolicy) {
            nodeGuard._blackboardService.publishAdd(_policy);
          }
          nodeGuard._blackboardService.closeTransactionDontReset();
        }
      }
    }
  }


  /**
   * Replaces the first PolicyMsg that has the same id with the new one; when none matches, it
   * still publishes the new policy, so changing an unknown id acts like an add.
   */
  private static class ChangePolicyOnBlackboardThread extends Thread {
    private final NodeGuard nodeGuard;
    private PolicyMsg _policy;
    public ChangePolicyOnBlackboardThread(NodeGuard nodeGuard, PolicyMsg policy) {
      this.nodeGuard = nodeGuard;
      _policy = policy;
    }
    public void run() {
      synchronized(nodeGuard._blackboardReadySynchronizer) {
        if (nodeGuard._blackboardReady) {
          nodeGuard._blackboardService.openTransaction();
          Iterator policiesIt = 
            nodeGuard._blackboardService.query(nodeGuard._policyMsgPredicate).iterator();
          while (policiesIt.hasNext()) {
            PolicyMsg policy = (PolicyMsg)policiesIt.next();
            if (policy.getId().equals(_policy.getId())) {
              nodeGuard._blackboardService.publishRemove(policy);
              break;
            }
          }
          nodeGuard._blackboardService.publishAdd(_policy);
          nodeGuard._blackboardService.closeTransactionDontReset();
        }
      }
    }
  }

  /**
   * Removes only the first PolicyMsg whose id matches; with no match, the transaction opens and
   * closes without publishing anything.
   */
  private static class RemovePolicyFromBlackboardThread extends Thread {
    private final NodeGuard nodeGuard;
    private PolicyMsg _policy;
    public RemovePolicyFromBlackboardThread(NodeGuard nodeGuard, PolicyMsg policy) {
      this.nodeGuard = nodeGuard;
      _policy = policy;
    }
    public void run() {
      synchronized(nodeGuard._blackboardReadySynchronizer) {
        if (nodeGuard._blackboardReady) {
          nodeGuard._blackboardService.openTransaction();
          Iterator policiesIt = 
            nodeGuard._blackboardService.query(nodeGuard._policyMsgPredicate).iterator();
          while (policiesIt.hasNext()) {
            PolicyMsg policy = (PolicyMsg)policiesIt.next();
            if (policy.getId().equals(_policy.getId())) {
              nodeGuard._blackboardService.publishRemove(policy);
              break;
            }
          }
          nodeGuard._blackboardService.closeTransactionDontReset();
        }
      }
    }
  }

  /**
   * Gets the transport service from the service root using a CougaarLocator built with no
   * arguments.
   */
  public MessageTransportService acquireMessageTransportService(ServiceRoot sr)
    throws Exception
  {
    return sr.getTransportSystem().
      getMessageTransportService(new CougaarLocator());
  }

  /**
   * Builds a new bean on each call, holding the node id under the cougaar-uic key and the policy
   * manager name as both the domain-manager locator and its nickname.
   */
  final JasBean obtainEntityEnv()
  {
    JasBeanImpl jasBean = new JasBeanImpl();

    jasBean.set("kaos.core.locator.cougaar-uic", _nodeId);
    jasBean.set(CougaarServiceRoot.DOMAIN_MANAGER_LOCATOR, 
                new CougaarLocator(_policyManagerUIC));
    jasBean.set(CougaarServiceRoot.DOMAIN_MANAGER_NICKNAME, _policyManagerUIC);
    return jasBean;
  }

  /**
   * Returns this guard to any Enforcer requestor and null to anything else, whatever the service
   * class; releaseService keeps no state, so it has nothing to undo.
   */
  public Object getService(ServiceBroker sb, Object requestor,
                           Class serviceClass)
  {
    if(requestor instanceof Enforcer) {
      return this;
    }
    
    return null;
  }

  public void releaseService(ServiceBroker sb, Object requestor,
                             Class serviceClass, Object service)
  {
  
  }

  /**
   * The client name is the class description string, the same for every instance.
   */
  public String getBlackboardClientName() {
    return NodeGuard.class.toString();
  }

  public long currentTimeMillis() {
    return System.currentTimeMillis();
  }

  public boolean triggerEvent(Object event) {
    return false;
  }

  /**
   * Runs the base initialize, passing the myControlledActorClasses field rather than the
   * _controlledActorClasses argument, then registers this node as an agent container through the
   * directory service. Only after that registration succeeds is _nodeRegistered set and the agent
   * queue flushed by registerAgent(null). An exception from registration is logged, and the method
   * then falls through to the false return and its log line.
   */
  public boolean initialize(Vector domainNames, 
                            KAoSServiceRoot sr,
                            JasBean guardInfo,
                            EnforcerFactory enforcerFactory,
                            Object infrastructureInfo,
                            InstanceClassifierFactory semMatcher,
                            List /*of String*/ _controlledActorClasses) {
    if(super.initialize(domainNames, sr, guardInfo, 
                        enforcerFactory, infrastructureInfo, semMatcher,
                        myControlledActorClasses)) {

      try {
        // Register the node as an agent container with the domain manager,
        // then register any agents queued before the node was registered
        
        DefaultKAoSAgentContainerDescription containerInfo =
          new DefaultKAoSAgentContainerDescription();

        containerInfo.setEntityNameAsString(_nodeId);
        containerInfo.setExecutionEnv(_vmId);
        containerInfo.setHostAddress(_hostAddress);
        containerInfo.setHostName(_hostname);
        containerInfo.addGuardID(_id);
        containerInfo.addDomainName(_domainName);

        _kaosDirectoryService.register(containerInfo);
        // Must come before registerAgent(null), because with the flag still false that call would
        // only queue a null.
        _nodeRegistered = true;

        // A null argument registers only the queued descriptions.
        registerAgent(null);


        return true;
      }
      catch(Exception xcp) {
        if (!QMEDIATION) {
          _log.error("Error registering node "+_nodeId, xcp);
        }
      }
    }
    if (!QMEDIATION) {
      _log.error("super.initialize failed");
    }
    return false;
  }

  /**
   * Synchronized so that the flag check, the queue drain and the queue append cannot interleave
   * between registerEnforcer callers and the initialization thread. Before node registration the
   * argument is appended to the queue; afterwards the queue is drained front first, and then a
   * non-null argument is registered.
   */
  protected synchronized void registerAgent(DefaultKAoSAgentDescription agentDescription) {

    if(_nodeRegistered) {
      // First register all the queued agents and clear the queue
      while(_agentDescriptions.size() > 0) {
        DefaultKAoSAgentDescription ad =
          (DefaultKAoSAgentDescription)_agentDescriptions.elementAt(0);

        // Patch guard ID
        List guardIDs = ad.getGuardIDs();

        // A null first guard id is removed and _id is appended, so [null, g2] becomes [g2, _id].
        if(guardIDs.get(0) == null) {
          guardIDs.remove(0);
          guardIDs.add(_id);
        }
        try {
          _kaosDirectoryService.register(ad);
          if(_eventService != null) {
            if(_eventService.isEventEnabled()) {
              _eventService.event("Guard::registered Agent (" +
                                  ad.getEntityNameAsString() +
                                  ") with Domain Manager");
            }
          }
        }
        catch(Exception xcp) {
          if (!QMEDIATION) {
            _log.error("Error registering agent "+
                       ad.getEntityNameAsString(), xcp);
          }
        }
        // Removed whether registration succeeded or failed, so a failed registration is not
        // retried.
        _agentDescriptions.removeElementAt(0);
      }
      // Now register the agent's passed in as arguments
      if(agentDescription != null) {
        // Patch guard ID
        List guardIDs = agentDescription.getGuardIDs();

        // Same guard-id patch as for the queued descriptions.
        if(guardIDs.get(0) == null) {
          guardIDs.remove(0);
          guardIDs.add(_id);
        }
        try {
          _kaosDirectoryService.register(agentDescription);
          if(_eventService != null) {
            if(_eventService.isEventEnabled()) {
              _eventService.event("Guard::registered Agent (" +
                                  agentDescription.getEntityNameAsString() +
                                  ") with Domain Manager");
            }
          }
        }
        catch(Exception xcp) {
          if (!QMEDIATION) {
            _log.error("Error registering agent "+
                       agentDescription.getEntityNameAsString(), xcp);
          }
        }
      }
    }
    else {
          // Held until initialize registers the node and drains the queue.
          _agentDescriptions.addElement(agentDescription);
       }
  }



  /**
   * Delegates with the final flag false and adds no logic of its own.
   */
  public Set getAllowableValuesForActionSingleTim(String propertyName,
                                        ActionInstanceDescription actionDesc,
                                                  Set allTargetValues) {
      return getAllowableValuesForActionProperty(propertyName, actionDesc, allTargetValues, false);
  }

  /**
   * Before the base handling, looks up the superclasses of the encrypted communication action
   * class through the directory service. The result is converted from the directory's JTP string
   * format and cached in _superActionsCache under that class name, so the lookup happens once. If
   * the lookup returns null, nothing is cached and a later call asks again. Exceptions are
   * printed, and the base dmContacted still runs.
   */
  protected void dmContacted() {
      String actionClassName = "http://ontology.coginst.uwf.edu/Action.daml#EncryptedCommunicationAction";
      Set actionInsts = (Set)_superActionsCache.get(actionClassName);
      if (actionInsts == null) {
          try {
            if (_log.isDebugEnabled ()) {
              _log.debug("Going to get the super classes!!! "+actionClassName);
            }
            actionInsts =
              _kaosDirectoryService.getSuperClassesOf(JTPStringFormatUtils.convertStringToJTPFormat(actionClassName));
            if (!QMEDIATION) {
              _log.debug("Found the super classes - we made it!");
            }
            if(actionInsts != null) {
              HashSet newActionInsts = new HashSet();
              Iterator actionInstsIt = actionInsts.iterator();
              while (actionInstsIt.hasNext()) {
                String action = (String)actionInstsIt.next();
                newActionInsts.add(
                  JTPStringFormatUtils.convertJTPFormatToString(action));
              }
              actionInsts = newActionInsts;
              _superActionsCache.put(actionClassName, actionInsts);
            }
            else {
              actionInsts = new HashSet();
              actionInsts.add(actionClassName);
            }
          }
          catch(Exception e) {
            e.printStackTrace();
          }
      }
    // The base handling runs last, whatever the lookup result.
    super.dmContacted();
  }

  /**
   * Picks up a bootstrapper that appears after construction and resets the authorization modality
   * from its default on each later service event, as long as the domain manager has not been
   * contacted.
   */
  private class PBSAvailableListener implements ServiceAvailableListener {

    public void serviceAvailable(ServiceAvailableEvent ae) {
      Class sc = ae.getService();
      if (PolicyBootstrapperService.class.isAssignableFrom(sc)) {
			Object pb = _sb.getService(NodeGuard.this,PolicyBootstrapperService.class, null);
			if (pb instanceof PolicyBootstrapperService) {
				if (!QMEDIATION) {
					_log.debug("PolicyBootstrapperService is available now");
				}
				_pb = (PolicyBootstrapperService) pb;
			}
		}
		// Runs for any announced service, not only the bootstrapper.
		if (!_dmContacted && _pb != null) {
			if (_pb.getDefaultModality())
				_authModality =
					"http://ontology.coginst.uwf.edu/Policy.daml#PosAuthorizationPolicy";
			else
				_authModality =
					"http://ontology.coginst.uwf.edu/Policy.daml#NegAuthorizationPolicy";
		}
	}
  }

  /**
   * Handles a blackboard service that appears after construction.
   */
  class BlackboardAvailableListener implements ServiceAvailableListener {

    private BlackboardAvailableListener() {}

    public void serviceAvailable(ServiceAvailableEvent ae) {
      Class sc = ae.getService();
      if (BlackboardService.class.isAssignableFrom(sc)) {
        _blackboardService =
          (BlackboardService)_sb.getService(NodeGuard.this,
                                            BlackboardService.class,
                                            null);
      if (!QMEDIATION) {
          _log.debug("BlackboardService is available now");
      }
      
        // Takes the same lock as the update tasks and publishes the cached boot policies in one
        // transaction before setting the ready flag, so a queued task that runs afterwards finds
        // them on the blackboard.
        synchronized(_blackboardReadySynchronizer) {
          Iterator it = _bootPolicies.values().iterator();
          // With no cached boot policies, no transaction is opened.
          if (it.hasNext()) {
            _blackboardService.openTransaction();
            while (it.hasNext()) {
              Vector bootPols = (Vector)it.next();
              Iterator bootPolsIt = bootPols.iterator();
              while (bootPolsIt.hasNext()) {
                _blackboardService.publishAdd(bootPolsIt.next());
              }
            }
            _blackboardService.closeTransactionDontReset();
          }
          _blackboardReady = true;
        }
        // Initialization starts only after the blackboard is ready, as on the constructor's
        // immediate path.
        new Thread() {
            public void run() {
              CougaarServiceRoot serviceRoot =
                new CougaarServiceRoot(
                  _sb, obtainEntityEnv());
              Vector domainNames = new Vector(1);
              domainNames.addElement(_domainName);

              initialize(domainNames, 
                         serviceRoot, 
                         obtainEntityEnv(),
                         null,
                         null,
                         _nodeGuardInstanceClassifierFactory,
                         myControlledActorClasses);
            }
          }.start();
      }
    }
  }

  /**
   * Adds two permanent positive authorization policies of priority 2, each with a generated id.
   * The first allows communication actions performed by any Agent toward the domain manager; the
   * second allows communication actions performed by the domain manager toward any Agent. Any
   * exception is printed and ends the method, so a failure while building the first leaves the
   * second unbuilt.
   */
  private void createPermanentPolicies() {
    try {
      DAMLPolicyBuilderImpl dpb = new DAMLPolicyBuilderImpl();
      dpb.setPolicyIDAndModalityType("#policy-" + UniqueIdentifier.GenerateUID(),
        "http://ontology.coginst.uwf.edu/Policy.daml#PosAuthorizationPolicy");
			
      dpb.setPolicyName("GuardToDMComm");
      dpb.setPriority(2);
      KAoSClassBuilderImpl controls = new KAoSClassBuilderImpl(
        "http://ontology.coginst.uwf.edu/Action.daml#CommunicationAction");
      controls.setPropertyRangeClass("http://ontology.coginst.uwf.edu/Action.daml#performedBy",
        "http://ontology.coginst.uwf.edu/Actor.daml#Agent");
      controls.addPropertyRangeInstance("http://ontology.coginst.uwf.edu/Action.daml#hasDestination",
        _policyManagerUIC);
      dpb.setControlsActionClass(controls);
      PolicyInformation pi = PolicyInformationManager.readPolicyFromBuilder(dpb);
      // Stored as permanent in the base class's policy set.
      _policies.addPermanentPolicy(pi);
				
      // Now do it for the reverse communication...
      dpb = new DAMLPolicyBuilderImpl();
      // A fresh builder, so no setting from the first policy carries over.
      dpb.setPolicyIDAndModalityType("#policy-" + UniqueIdentifier.GenerateUID(),
        "http://ontology.coginst.uwf.edu/Policy.daml#PosAuthorizationPolicy");
			
      dpb.setPolicyName("DMtoGuardComm");
      dpb.setPriority(2);
      controls = new KAoSClassBuilderImpl(
        "http://ontology.coginst.uwf.edu/Action.daml#CommunicationAction");
			
      controls.addPropertyRangeInstance("http://ontology.coginst.uwf.edu/Action.daml#performedBy",
        _policyManagerUIC);
      controls.setPropertyRangeClass("http://ontology.coginst.uwf.edu/Action.daml#hasDestination",
        "http://ontology.coginst.uwf.edu/Actor.daml#Agent");
      dpb.setControlsActionClass(controls);
      pi = PolicyInformationManager.readPolicyFromBuilder(dpb);
      _policies.addPermanentPolicy(pi);
    } catch (Exception xcp) {
       xcp.printStackTrace();
    }
  }
}
