/*
 * Builds the application's static configuration once, in the constructor. It wraps the injected
 * process beans in a lookup by id and creates one unit-of-work manager. Both go to an in-memory
 * job service. That service, the default work item handler and event listener configs, and the
 * identity provider together form the process config. No add-ons are configured.
 */
package org.kie.kogito.app;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.kie.kogito.Addons;
import org.kie.kogito.Model;
import org.kie.kogito.StaticApplication;
import org.kie.kogito.StaticConfig;
import org.kie.kogito.auth.IdentityProvider;
import org.kie.kogito.process.Process;
import org.kie.kogito.process.Processes;
import org.kie.kogito.process.impl.DefaultProcessEventListenerConfig;
import org.kie.kogito.process.impl.DefaultWorkItemHandlerConfig;
import org.kie.kogito.process.impl.StaticProcessConfig;
import org.kie.kogito.services.jobs.impl.InMemoryJobService;
import org.kie.kogito.services.uow.CollectingUnitOfWorkFactory;
import org.kie.kogito.services.uow.DefaultUnitOfWorkManager;
import org.kie.kogito.uow.UnitOfWorkManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * The application the process beans are built with: its process config runs human tasks with the
 * default handlers, keeps timers in memory and serves the process beans to them by id.
 */
@Component
public class Application extends StaticApplication {

	@Autowired
	public Application(IdentityProvider identityProvider, @Lazy List<Process<? extends Model>> processes) {
	    Processes processById = new Processes() {
	        @Override
	        public Process<? extends Model> processById(String id) {
	            // This is a linear search that returns the first process with a matching id. An
	            // unknown id yields null rather than an exception.
	            return processes.stream().filter(p -> p.id().equals(id)).findFirst().orElse(null);
	        }

	        @Override
	        public Collection<String> processIds() {
	            // Ids are returned in the list's order, and duplicates are kept.
	            return processes.stream().map(Process::id).collect(Collectors.toList());
	        }
	    };
	    // The job service and the process config receive the same manager instance, so both share
	    // one unit-of-work factory.
	    UnitOfWorkManager unitOfWorkManager = new DefaultUnitOfWorkManager(new CollectingUnitOfWorkFactory());
	    setConfig(new StaticConfig(Addons.EMTPY, new StaticProcessConfig(new DefaultWorkItemHandlerConfig(), new DefaultProcessEventListenerConfig(), unitOfWorkManager,
	            InMemoryJobService.get(processById, unitOfWorkManager), null, identityProvider)));
	}
}
