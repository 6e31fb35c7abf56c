/*
 * Defines a BPMN-type process for the Kogito runtime and registers it as a Spring component.
 * process() builds the graph with RuleFlowProcessFactory: Start, Script1, the human task Task1,
 * then End, plus a timer boundary event on Task1 that leads to Script2 and a second End. Each
 * createInstance overload wraps a model, and optionally a business key, correlation or existing
 * WorkflowProcessInstance, in a MultipleTimerInstancesBoundaryTimerEventProcessInstance, pairing
 * it with a runtime from createProcessRuntime(). createReadOnlyInstance is the only one that
 * passes no runtime.
 */
package org.acme.processes;

import java.util.Arrays;

import org.jbpm.ruleflow.core.RuleFlowProcessFactory;
import org.jbpm.ruleflow.core.factory.ActionNodeFactory;
import org.jbpm.ruleflow.core.factory.BoundaryEventNodeFactory;
import org.jbpm.ruleflow.core.factory.EndNodeFactory;
import org.jbpm.ruleflow.core.factory.HumanTaskNodeFactory;
import org.jbpm.ruleflow.core.factory.StartNodeFactory;
import org.kie.api.runtime.process.WorkflowProcessInstance;
import org.kie.kogito.Model;
import org.kie.kogito.app.Application;
import org.kie.kogito.correlation.CompositeCorrelation;
import org.kie.kogito.correlation.CorrelationService;
import org.kie.kogito.process.impl.AbstractProcess;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The bean name matches the process id given to createProcess in process(), so both refer to the
 * same process.
 */
@Component("MultipleTimerInstancesBoundaryTimerEvent")
public class MultipleTimerInstancesBoundaryTimerEventProcess extends AbstractProcess<org.acme.processes.MultipleTimerInstancesBoundaryTimerEventModel> {

	/**
	 * Spring builds the bean through this constructor, supplying the application and the
	 * correlation service.
	 */
	@Autowired
	public MultipleTimerInstancesBoundaryTimerEventProcess(Application app, CorrelationService correlationService) {
	    // Passes an empty list as the second argument to the superclass constructor.
	    super(app, Arrays.asList(), correlationService);
	    // Called only after super(...) has stored app and correlationService, so activation sees a
	    // fully built superclass.
	    activate();
	}

	/**
	 * Unlike the injected constructor, this one calls neither super(app, ...) nor activate().
	 */
	public MultipleTimerInstancesBoundaryTimerEventProcess() {
	    
	}
	
	@Override
	public MultipleTimerInstancesBoundaryTimerEventProcessInstance createInstance(org.acme.processes.MultipleTimerInstancesBoundaryTimerEventModel value) {
		// A new process runtime is requested for each instance rather than shared between
		// instances.
		return new MultipleTimerInstancesBoundaryTimerEventProcessInstance(this, value, createProcessRuntime());
	}
	
	@Override
	public MultipleTimerInstancesBoundaryTimerEventProcessInstance createInstance(String businessKey, org.acme.processes.MultipleTimerInstancesBoundaryTimerEventModel value) {
		return new MultipleTimerInstancesBoundaryTimerEventProcessInstance(this, value, businessKey, createProcessRuntime());
	}
	
	@Override
	public MultipleTimerInstancesBoundaryTimerEventProcessInstance createInstance(String businessKey, CompositeCorrelation correlation, org.acme.processes.MultipleTimerInstancesBoundaryTimerEventModel value) {
		return new MultipleTimerInstancesBoundaryTimerEventProcessInstance(this, value, businessKey, createProcessRuntime(), correlation);
	}
	
	@Override
	public MultipleTimerInstancesBoundaryTimerEventModel createModel() {
	    return new org.acme.processes.MultipleTimerInstancesBoundaryTimerEventModel();
	}
	
	@Override
	public MultipleTimerInstancesBoundaryTimerEventProcessInstance createInstance(Model value) {
	    // The cast throws ClassCastException if value is any Model other than
	    // MultipleTimerInstancesBoundaryTimerEventModel.
	    return new MultipleTimerInstancesBoundaryTimerEventProcessInstance(this, (MultipleTimerInstancesBoundaryTimerEventModel) value, createProcessRuntime());
	}
	
	@Override
	public MultipleTimerInstancesBoundaryTimerEventProcessInstance createInstance(String businessKey, Model value) {
	    return new MultipleTimerInstancesBoundaryTimerEventProcessInstance(this, (MultipleTimerInstancesBoundaryTimerEventModel) value, businessKey, createProcessRuntime());
	}
	
	@Override
	public MultipleTimerInstancesBoundaryTimerEventProcessInstance createInstance(WorkflowProcessInstance wpi) {
	    // Starts from an empty model from createModel() and hands over the existing
	    // WorkflowProcessInstance, along with a fresh runtime.
	    return new MultipleTimerInstancesBoundaryTimerEventProcessInstance(this, createModel(), createProcessRuntime(), wpi);
	}
	
	@Override
	public MultipleTimerInstancesBoundaryTimerEventProcessInstance createReadOnlyInstance(WorkflowProcessInstance wpi) {
        // Passes no process runtime, unlike every createInstance overload.
        return new MultipleTimerInstancesBoundaryTimerEventProcessInstance(this, createModel(), wpi);
	}
	
	
	/**
	 * Builds the graph in three steps: nodes, then connections, then validate(). Node ids are the
	 * only keys that the connections use.
	 */
	protected org.kie.api.definition.process.Process process() {
		RuleFlowProcessFactory factory = RuleFlowProcessFactory
		    .createProcess("MultipleTimerInstancesBoundaryTimerEvent", true);
		factory.name("MultipleTimerInstancesBoundaryTimerEvent");
		factory.packageName("org.acme.processes");
		factory.dynamic(false);
		factory.version("1.0");
		factory.type("BPMN");
		factory.visibility("Public");
		
    	// header
		factory.metaData("TargetNamespace", "http://www.omg.org/bpmn20");
		

		// nodes
EndNodeFactory<?> endNode1 = factory.endNode(1L);
endNode1.name("End");
// With terminate(false), reaching this End finishes only its own path. Under terminate(true) it
// would abort the whole instance.
endNode1.terminate(false);
endNode1.metaData("UniqueId", "_64A50D8D-8741-4F77-9A97-38F28FD6D447");
// x, y, width and height are diagram layout only and do not affect execution.
endNode1.metaData("x", 773);
endNode1.metaData("width", 56);
endNode1.metaData("y", 387);
endNode1.metaData("height", 56);
endNode1.done();
// Script2 runs only when the boundary timer on Task1 fires, because its sole incoming connection
// is from node 7.
ActionNodeFactory<?> actionNode2 = factory.actionNode(2L);
actionNode2.name("Script2");
			
			
			// The action ignores kcontext and only prints a timestamp. It reads no process
			// variables.
			actionNode2.action(kcontext -> {
				 System.out.println("MultipleTimerInstancesBoundaryTimerEvent.Script2: " + java.time.ZonedDateTime.now());
			});
		
actionNode2.metaData("UniqueId", "_047C4181-1503-4A6B-A3B4-ECA82E6524AA");
actionNode2.metaData("elementname", "Script2");
actionNode2.metaData("NodeType", "ScriptTask");
actionNode2.metaData("x", 539);
actionNode2.metaData("width", 154);
actionNode2.metaData("y", 364);
actionNode2.metaData("height", 102);
actionNode2.done();
EndNodeFactory<?> endNode3 = factory.endNode(3L);
endNode3.name("End");
endNode3.terminate(false);
endNode3.metaData("UniqueId", "_22F3979A-AEA9-4B67-8221-4E9A225DFD85");
endNode3.metaData("x", 770);
endNode3.metaData("width", 56);
endNode3.metaData("y", 144);
endNode3.metaData("height", 56);
endNode3.done();
// Task1 is offered to group HR and cannot be skipped. These work parameters are repeated as data
// inputs on the next line.
HumanTaskNodeFactory<?> humanTaskNode4 = factory.humanTaskNode(4L);
humanTaskNode4.name("Task1");
humanTaskNode4.workParameter("NodeName", "Task1");
humanTaskNode4.workParameter("TaskName", "Task1");
humanTaskNode4.workParameter("GroupId", "HR");
humanTaskNode4.workParameter("Skippable", "false");
// Each data input association assigns a constant expression (Task1, false, HR) to the task inputs
// TaskName, Skippable and GroupId. Editing a value in the work parameters above without editing it
// here leaves the two out of step.
humanTaskNode4.mapDataInputAssociation(new org.jbpm.workflow.core.impl.DataAssociation(Arrays.asList(), new org.jbpm.workflow.core.impl.DataDefinition("_D63BF8F7-0F6B-4889-9F96-04E1F710DEA6_TaskNameInputX", "TaskName", "Object", null), Arrays.asList(new org.jbpm.workflow.core.node.Assignment(null, new org.jbpm.workflow.core.impl.DataDefinition("e3ffb7ac-84d2-4e04-9938-bfb7dfa1b187", "EXPRESSION (Task1)", "java.lang.Object", "Task1"), new org.jbpm.workflow.core.impl.DataDefinition("_D63BF8F7-0F6B-4889-9F96-04E1F710DEA6_TaskNameInputX", "TaskName", "Object", null))), null));humanTaskNode4.mapDataInputAssociation(new org.jbpm.workflow.core.impl.DataAssociation(Arrays.asList(), new org.jbpm.workflow.core.impl.DataDefinition("_D63BF8F7-0F6B-4889-9F96-04E1F710DEA6_SkippableInputX", "Skippable", "Object", null), Arrays.asList(new org.jbpm.workflow.core.node.Assignment(null, new org.jbpm.workflow.core.impl.DataDefinition("fc6e4dcb-4eeb-4bae-9faa-01dba9896e91", "EXPRESSION (false)", "java.lang.Object", "false"), new org.jbpm.workflow.core.impl.DataDefinition("_D63BF8F7-0F6B-4889-9F96-04E1F710DEA6_SkippableInputX", "Skippable", "Object", null))), null));humanTaskNode4.mapDataInputAssociation(new org.jbpm.workflow.core.impl.DataAssociation(Arrays.asList(), new org.jbpm.workflow.core.impl.DataDefinition("_D63BF8F7-0F6B-4889-9F96-04E1F710DEA6_GroupIdInputX", "GroupId", "Object", null), Arrays.asList(new org.jbpm.workflow.core.node.Assignment(null, new org.jbpm.workflow.core.impl.DataDefinition("975481c9-38e3-451f-ab42-d0d2f25e1187", "EXPRESSION (HR)", "java.lang.Object", "HR"), new org.jbpm.workflow.core.impl.DataDefinition("_D63BF8F7-0F6B-4889-9F96-04E1F710DEA6_GroupIdInputX", "GroupId", "Object", null))), null));humanTaskNode4.done();
// Task1's UniqueId is referenced again by the boundary event's eventType, attachedTo and
// AttachedTo entries, so all four must change together.
humanTaskNode4.metaData("UniqueId", "_D63BF8F7-0F6B-4889-9F96-04E1F710DEA6");
humanTaskNode4.metaData("elementname", "Task1");
humanTaskNode4.metaData("x", 536);
humanTaskNode4.metaData("width", 154);
humanTaskNode4.metaData("y", 121);
humanTaskNode4.metaData("height", 102);
// Script1 sits between Start and Task1, so its timestamp marks when the task is about to be
// created.
ActionNodeFactory<?> actionNode5 = factory.actionNode(5L);
actionNode5.name("Script1");
			
			
			actionNode5.action(kcontext -> {
				 System.out.println("MultipleTimerInstancesBoundaryTimerEvent.Script1: " + java.time.ZonedDateTime.now());
			});
		
actionNode5.metaData("UniqueId", "_E29BD688-B537-4324-B8B9-5944A0FCF9EF");
actionNode5.metaData("elementname", "Script1");
actionNode5.metaData("NodeType", "ScriptTask");
actionNode5.metaData("x", 302);
actionNode5.metaData("width", 154);
actionNode5.metaData("y", 121);
actionNode5.metaData("height", 102);
actionNode5.done();
// Ids are not in flow order. The connections run 6→5→4→3 on the main path and 7→2→1 on the timer
// path.
StartNodeFactory<?> startNode6 = factory.startNode(6L);
startNode6.name("Start");
// interrupting is set to true on this start node.
startNode6.interrupting(true);
startNode6.metaData("UniqueId", "_A2723166-5057-4199-B4A5-61C25D0A50A9");
startNode6.metaData("x", 166);
startNode6.metaData("width", 56);
startNode6.metaData("y", 144);
startNode6.metaData("height", 56);
startNode6.done();
// A boundary event has no connection coming into it. It is reached through its attachment to
// Task1, not by a sequence flow.
BoundaryEventNodeFactory<?> boundaryEventNode7 = factory.boundaryEventNode(7L);
boundaryEventNode7.name("BoundaryEvent");
// The event type joins the timer prefix, Task1's UniqueId, the PT10S duration and this node's id
// 7; it must stay in step with Task1's UniqueId, the TimeDuration below and this node's id.
boundaryEventNode7.eventType("Timer-_D63BF8F7-0F6B-4889-9F96-04E1F710DEA6-PT10S-7");
// Attachment refers to Task1 by its UniqueId, not by its node id 4, so changing that UniqueId breaks
// this link.
boundaryEventNode7.attachedTo("_D63BF8F7-0F6B-4889-9F96-04E1F710DEA6");
// scope is set to null for this boundary event.
boundaryEventNode7.scope(null);boundaryEventNode7.metaData("UniqueId", "_415F8A44-E59D-48B1-8998-2B3DB85C9E53");
boundaryEventNode7.metaData("EventType", "timer");
boundaryEventNode7.metaData("x", 588);
boundaryEventNode7.metaData("width", 56);
boundaryEventNode7.metaData("y", 195);
boundaryEventNode7.metaData("AttachedTo", "_D63BF8F7-0F6B-4889-9F96-04E1F710DEA6");
// PT10S is an ISO-8601 duration of 10 seconds. Changing it here also requires changing the PT10S
// part of eventType above.
boundaryEventNode7.metaData("TimeDuration", "PT10S");
// CancelActivity is set to true in this node's metadata.
boundaryEventNode7.metaData("CancelActivity", true);
boundaryEventNode7.metaData("height", 56);
boundaryEventNode7.done();
		
		// connections
factory.connection(2L,1L,"_638ECD05-BFB2-4CDF-B517-FBBDAA364B9E");factory.connection(7L,2L,"_8F723F32-429A-4133-AD88-E64BB0AB10DA");factory.connection(4L,3L,"_DE5805E3-F291-4D85-8824-94F9D1F0C42B");factory.connection(5L,4L,"_167ECDC4-16E2-434B-A2D8-40926EE4E8C7");factory.connection(6L,5L,"_F1255546-39EF-4F6C-BB2E-452B342F3D1B");
		
		
		// Called after all nodes and connections exist, so it checks the finished graph before
		// getProcess() hands it out.
		factory.validate();

		// Returns the process that the factory built from the nodes and connections above.
		return factory.getProcess();
	}
}
