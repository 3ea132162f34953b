/*
 * Wires the Role aggregate into Axon event sourcing: Spring creates Role instances as prototype
 * beans, an aggregate factory hands those beans to the framework, and a caching repository
 * rebuilds each Role from the event store through that factory, keeps loaded aggregates in a
 * JCache-backed cache and asks the snapshotter for snapshots by event count.
 */
package com.yn.channel.role.domain;

import org.axonframework.commandhandling.model.Repository;
import org.axonframework.common.caching.JCacheAdapter;
import org.axonframework.eventsourcing.AggregateFactory;
import org.axonframework.eventsourcing.CachingEventSourcingRepository;
import org.axonframework.eventsourcing.EventCountSnapshotTriggerDefinition;
import org.axonframework.eventsourcing.Snapshotter;
import org.axonframework.eventsourcing.eventstore.EventStore;
import org.axonframework.spring.eventsourcing.SpringPrototypeAggregateFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;

@Configuration
public class RoleConfig {

    @Autowired
    private EventStore eventStore;

    @Autowired
    private Snapshotter snapshotter;

    /**
     * Prototype scope gives every aggregate its own fresh Role; as a singleton, all loaded
     * aggregates would share one object and its state.
     */
    @Bean
    @Scope(value = "prototype")
    public Role role() {
        return new Role();
    }

    @Bean
    public AggregateFactory<Role> roleFactory() {
    	SpringPrototypeAggregateFactory<Role>springPrototypeAggregateFactory=
                new SpringPrototypeAggregateFactory<Role>();
        // This name must match the role() bean method, or the factory cannot find the prototype to
        // instantiate.
        springPrototypeAggregateFactory.setPrototypeBeanName("role");
        return springPrototypeAggregateFactory;
    }

    @Bean
    public Repository<Role> roleRepository(AggregateFactory<Role> aggregateFactory, JCacheAdapter cacheAdapter) {
        // A threshold of 1 makes the snapshotter be asked for a snapshot almost as soon as an
        // aggregate has any events, trading storage writes for short replays on load.
        EventCountSnapshotTriggerDefinition snapshotTriggerDefinition =
                new EventCountSnapshotTriggerDefinition(snapshotter, 1);
        return new CachingEventSourcingRepository<>(aggregateFactory,
                eventStore,
                cacheAdapter,
                snapshotTriggerDefinition);
    }
}
