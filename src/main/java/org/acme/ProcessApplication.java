package org.acme;

import org.kie.kogito.config.ConfigBean;
import org.kie.kogito.config.StaticConfigBean;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * Starts the service; the scan of org.kie.kogito picks up the application and the starter's beans.
 */
@SpringBootApplication(scanBasePackages = { "org.acme", "org.kie.kogito" })
public class ProcessApplication {

	public static void main(String[] args) {
	    SpringApplication.run(ProcessApplication.class, args);
	}

	@Bean
	public ConfigBean configBean() {
	    return new StaticConfigBean();
	}
}
