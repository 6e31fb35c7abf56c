/*
 * Wraps the model, which declares no fields, in a process instance. Each of the five constructors
 * passes its arguments unchanged to AbstractProcessInstance, and no extra state is kept here. The
 * constructors differ only in what comes with the model: a business key, a correlation, or an
 * existing WorkflowProcessInstance. bind and unbind convert between the model and a variable map
 * by delegating to the model's own toMap and update.
 */
package org.acme.processes;

import java.util.Map;

import org.kie.api.runtime.process.ProcessRuntime;
import org.kie.api.runtime.process.WorkflowProcessInstance;
import org.kie.kogito.correlation.CompositeCorrelation;
import org.kie.kogito.process.impl.AbstractProcess;
import org.kie.kogito.process.impl.AbstractProcessInstance;

public class MultipleTimerInstancesBoundaryTimerEventProcessInstance extends AbstractProcessInstance<MultipleTimerInstancesBoundaryTimerEventModel> {

	public MultipleTimerInstancesBoundaryTimerEventProcessInstance(AbstractProcess<MultipleTimerInstancesBoundaryTimerEventModel> process, MultipleTimerInstancesBoundaryTimerEventModel value, ProcessRuntime processRuntime) {
		super(process, value, processRuntime);
	}

	public MultipleTimerInstancesBoundaryTimerEventProcessInstance(AbstractProcess<MultipleTimerInstancesBoundaryTimerEventModel> process, MultipleTimerInstancesBoundaryTimerEventModel value, String businessKey, ProcessRuntime processRuntime) {
		super(process, value, businessKey, processRuntime);
	}

	public MultipleTimerInstancesBoundaryTimerEventProcessInstance(AbstractProcess<MultipleTimerInstancesBoundaryTimerEventModel> process, MultipleTimerInstancesBoundaryTimerEventModel value, String businessKey, ProcessRuntime processRuntime, CompositeCorrelation correlation) {
		super(process, value, businessKey, processRuntime, correlation);
	}

	/**
	 * The two constructors taking a WorkflowProcessInstance wrap an engine instance that already
	 * exists. This one also passes the runtime on; the one below gets no ProcessRuntime to pass.
	 */
	public MultipleTimerInstancesBoundaryTimerEventProcessInstance(AbstractProcess<MultipleTimerInstancesBoundaryTimerEventModel> process, MultipleTimerInstancesBoundaryTimerEventModel value, ProcessRuntime processRuntime, WorkflowProcessInstance wpi) {
		super(process, value, processRuntime, wpi);
	}

	public MultipleTimerInstancesBoundaryTimerEventProcessInstance(AbstractProcess<MultipleTimerInstancesBoundaryTimerEventModel> process, MultipleTimerInstancesBoundaryTimerEventModel value, WorkflowProcessInstance wpi) {
		super(process, value, wpi);
	}

	/**
	 * The map is whatever the model's toMap produces, so adding fields to the model is what would
	 * put entries in it.
	 */
	@Override
	protected Map<String, Object> bind(MultipleTimerInstancesBoundaryTimerEventModel variables) {
		return variables.toMap();
	}

	@Override
	protected void unbind(MultipleTimerInstancesBoundaryTimerEventModel variables, Map<String, Object> vmap) {
		variables.update(vmap);
	}
}
