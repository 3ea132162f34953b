/*
 * Boots the Spring application and registers two Axon beans: a JCache-backed cache named "roles"
 * and a snapshotter built by Spring's aggregate snapshotter factory bean.
 */
package com.yn.channel;

import javax.cache.Caching;
import javax.cache.configuration.MutableConfiguration;

import org.axonframework.common.caching.JCacheAdapter;
import org.axonframework.spring.eventsourcing.SpringAggregateSnapshotterFactoryBean;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * Starts the module; provides the cache and snapshotter that RoleConfig needs.
 */
@SpringBootApplication
public class ChannelApplication {

    public static void main(String[] args) {
        SpringApplication.run(ChannelApplication.class, args);
    }

    @Bean
    public JCacheAdapter cacheAdapter() {
        // Store-by-value is turned off, so the cache holds references to the objects put in it
        // rather than copies; under the JCache API, createCache fails if this manager already has
        // a cache named roles.
        return new JCacheAdapter(Caching.getCachingProvider().getCacheManager()
                .createCache("roles", new MutableConfiguration<>().setStoreByValue(false)));
    }

    @Bean
    public SpringAggregateSnapshotterFactoryBean snapshotter() {
        return new SpringAggregateSnapshotterFactoryBean();
    }
}
