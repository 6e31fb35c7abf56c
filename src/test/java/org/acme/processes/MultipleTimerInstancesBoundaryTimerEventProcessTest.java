/*
 * Drives the MultipleTimerInstancesBoundaryTimerEvent process bean inside a full Spring context.
 * process() fetches the bean by its id, and started() creates a fresh model-backed instance and
 * starts it; most tests begin there. The tests check the bean's metadata, the first task's
 * assignment, the other ways to create an instance, and completion by task. They also check that
 * boundary timers fire separately per instance, and rebuilding from the engine instance. Printed
 * script output is read through OutputCaptureExtension.
 */
package org.acme.processes;

import java.util.Collections;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.acme.ProcessApplication;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.kie.api.runtime.process.WorkflowProcessInstance;
import org.kie.kogito.Model;
import org.kie.kogito.correlation.CompositeCorrelation;
import org.kie.kogito.correlation.SimpleCorrelation;
import org.kie.kogito.process.ProcessInstance;
import org.kie.kogito.process.WorkItem;
import org.kie.kogito.process.impl.AbstractProcessInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(classes = ProcessApplication.class)
@ExtendWith(OutputCaptureExtension.class)
class MultipleTimerInstancesBoundaryTimerEventProcessTest {

    private static final String SCRIPT2 = "MultipleTimerInstancesBoundaryTimerEvent.Script2: ";

    @Autowired
    ApplicationContext context;

    /**
     * The bean name equals the process id. The cast fails if that name ever resolves to another
     * type.
     */
    MultipleTimerInstancesBoundaryTimerEventProcess process() {
        return (MultipleTimerInstancesBoundaryTimerEventProcess) context.getBean("MultipleTimerInstancesBoundaryTimerEvent");
    }

    /**
     * Each call builds a new model, so instances never share one.
     */
    ProcessInstance<MultipleTimerInstancesBoundaryTimerEventModel> started() {
        ProcessInstance<MultipleTimerInstancesBoundaryTimerEventModel> instance = process().createInstance(process().createModel());
        instance.start();
        return instance;
    }

    @Test
    void beanIsTheProcessDefinedInProcess() {
        assertEquals("MultipleTimerInstancesBoundaryTimerEvent", process().id());
        assertEquals("MultipleTimerInstancesBoundaryTimerEvent", process().name());
        assertEquals("1.0", process().version());
    }

    @Test
    void startOffersTask1ToHr(CapturedOutput output) {
        ProcessInstance<MultipleTimerInstancesBoundaryTimerEventModel> instance = started();

        assertTrue(output.getOut().contains("MultipleTimerInstancesBoundaryTimerEvent.Script1: "));
        assertEquals(ProcessInstance.STATE_ACTIVE, instance.status());
        assertEquals(1, instance.workItems().size());
        WorkItem task1 = instance.workItems().get(0);
        assertEquals("Task1", task1.getName());
        assertEquals("HR", task1.getParameters().get("GroupId"));
        assertEquals("false", task1.getParameters().get("Skippable"));
        // Tests abort active instances so that their timers do not fire into later tests' captured
        // output.
        instance.abort();
    }

    @Test
    void startWithBusinessKeyCorrelationOrModelOverloads() {
        MultipleTimerInstancesBoundaryTimerEventProcess process = process();
        CompositeCorrelation correlation = new CompositeCorrelation(Set.of(new SimpleCorrelation<>("order", "42")));
        ProcessInstance<MultipleTimerInstancesBoundaryTimerEventModel> correlated = process.createInstance("key-1", correlation, process.createModel());
        correlated.start();
        assertEquals("key-1", correlated.businessKey());
        // The correlation lookup has to resolve to the instance that was just started.
        assertEquals(correlated.id(), process.correlations().find(correlation).get().getCorrelatedId());

        ProcessInstance<MultipleTimerInstancesBoundaryTimerEventModel> keyed = process.createInstance("key-2", (Model) process.createModel());
        keyed.start();
        assertEquals("key-2", keyed.businessKey());
        assertEquals(ProcessInstance.STATE_ACTIVE, keyed.status());

        Model other = new Model() {
        };
        // The typed overloads cast the Model, so a model of a foreign class is rejected with a
        // ClassCastException rather than being accepted.
        assertThrows(ClassCastException.class, () -> process.createInstance(other));
        assertThrows(ClassCastException.class, () -> process.createInstance("key-3", other));
        correlated.abort();
        keyed.abort();
    }

    @Test
    void completingTask1EndsTheInstance() {
        ProcessInstance<MultipleTimerInstancesBoundaryTimerEventModel> instance = started();
        instance.completeWorkItem(instance.workItems().get(0).getId(), Collections.emptyMap());

        assertEquals(ProcessInstance.STATE_COMPLETED, instance.status());
        // A completed instance is no longer found in the instance store.
        assertTrue(process().instances().findById(instance.id()).isEmpty());
    }

    /**
     * done completes at once, so its timer must never fire. first's timer must fire within about
     * 15 s of its start while later's, started 5 s afterward, is still pending. Each timer firing
     * runs Script2 once and ends its instance.
     */
    @Test
    void eachInstanceKeepsItsOwnTimer(CapturedOutput output) throws InterruptedException {
        ProcessInstance<MultipleTimerInstancesBoundaryTimerEventModel> first = started();
        ProcessInstance<MultipleTimerInstancesBoundaryTimerEventModel> done = started();
        done.completeWorkItem(done.workItems().get(0).getId(), Collections.emptyMap());
        Thread.sleep(5000);
        ProcessInstance<MultipleTimerInstancesBoundaryTimerEventModel> later = started();

        await(() -> first.status() == ProcessInstance.STATE_COMPLETED, 10000);
        assertEquals(ProcessInstance.STATE_ACTIVE, later.status());
        // split with limit -1 keeps trailing empty strings, so parts minus one equals the number
        // of occurrences, including one at the very end. For example, "x S y S" splits into three
        // parts, giving 2.
        assertEquals(1, output.getOut().split(SCRIPT2, -1).length - 1);
        await(() -> later.status() == ProcessInstance.STATE_COMPLETED, 10000);
        assertTrue(later.workItems().isEmpty());
        assertEquals(2, output.getOut().split(SCRIPT2, -1).length - 1);
        assertEquals(ProcessInstance.STATE_COMPLETED, done.status());
    }

    @Test
    void rebuildsLiveAndReadOnlyInstances() {
        ProcessInstance<MultipleTimerInstancesBoundaryTimerEventModel> instance = started();
        WorkflowProcessInstance wpi = ((AbstractProcessInstance<?>) instance).internalGetProcessInstance();

        // The read-only view and the live instance both come from the same engine instance, so
        // each reports the original id.
        ProcessInstance<MultipleTimerInstancesBoundaryTimerEventModel> readOnly = process().createReadOnlyInstance(wpi);
        assertEquals(instance.id(), readOnly.id());
        assertEquals(ProcessInstance.STATE_ACTIVE, readOnly.status());

        ProcessInstance<MultipleTimerInstancesBoundaryTimerEventModel> live = process().createInstance(wpi);
        assertEquals(instance.id(), live.id());
        // Completing the task through the rebuilt instance finishes the process for that engine
        // instance.
        live.completeWorkItem(live.workItems().get(0).getId(), Collections.emptyMap());
        assertEquals(ProcessInstance.STATE_COMPLETED, live.status());
    }

    /**
     * Polls every 100 ms until the condition holds or the deadline passes. The final assert
     * re-checks the condition, so a success on the last poll still counts.
     */
    private static void await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
