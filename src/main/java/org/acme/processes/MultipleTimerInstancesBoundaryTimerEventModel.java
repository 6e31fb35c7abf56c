package org.acme.processes;

/**
 * The process declares no variables, so its model holds none.
 */
public class MultipleTimerInstancesBoundaryTimerEventModel implements org.kie.kogito.Model {

}
