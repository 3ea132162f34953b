/*
 * Integration tests that start the full Spring context, send each command through the command
 * gateway with a userId metadata entry, and then inspect the event store. JUnit creates a new test
 * instance for each test method, so each test works on its own random role id. Several checks read
 * the first entry the store returns for that id.
 */
package com.yn.channel.role.domain;

import static org.junit.jupiter.api.Assertions.*;

import com.yn.channel.role.api.command.*;
import com.yn.channel.role.api.event.RoleCreatedEvent;

import java.util.Set;
import java.util.UUID;

import org.axonframework.commandhandling.GenericCommandMessage;
import org.axonframework.commandhandling.gateway.CommandGateway;
import org.axonframework.commandhandling.model.AggregateNotFoundException;
import org.axonframework.eventsourcing.AggregateDeletedException;
import org.axonframework.eventsourcing.eventstore.EventStore;
import org.axonframework.messaging.MetaData;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class RoleHandlerTest {

    @Autowired
    private CommandGateway gateway;

    @Autowired
    private EventStore eventStore;

    private String id = UUID.randomUUID().toString();

    private void send(Object command, String userId) {
        // sendAndWait blocks until handling finishes and rethrows any exception the handler
        // raises, which the assertThrows checks rely on.
        gateway.sendAndWait(GenericCommandMessage.asCommandMessage(command).withMetaData(MetaData.with("userId", userId)));
    }

    private void create() {
        send(new RoleCreateCommand(id, "admin"), "ann");
    }

    private Role snapshot() {
        // Casts the first payload read for this id to Role, so it expects the store to return an
        // aggregate snapshot ahead of the later events.
        return (Role) eventStore.readEvents(id).next().getPayload();
    }

    @Test
    void createsRole() {
        create();
        // Lombok @Value supplies equals, so this compares the id and name of the stored creation
        // event.
        assertEquals(new RoleCreatedEvent(id, "admin"), eventStore.readEvents(id).next().getPayload());
    }

    @Test
    void renamesRole() {
        create();
        send(new RoleUpdateCommand(id, "editor"), "ann");
        Role role = snapshot();
        assertEquals("editor", role.getName());
        // The rename leaves createdBy as ann, because only the creation event sets it.
        assertEquals("ann", role.getCreatedBy());
    }

    @Test
    void savesAndRemovesPermissions() {
        create();
        send(new RoleSavePermissionCommand(id, Set.of("read", "write")), "ann");
        assertEquals(Set.of("read", "write"), snapshot().getPermissions());
        send(new RoleRemovePermissionCommand(id, Set.of("write")), "ann");
        // Removing write from {read, write} leaves only read.
        assertEquals(Set.of("read"), snapshot().getPermissions());
    }

    @Test
    void removesRoleAndRefusesUnknownOrRemovedOnes() {
        // Before create, no events exist for this id, so the load fails as not found; after the
        // removal, the deleted mark makes the same command fail with a different exception.
        assertThrows(AggregateNotFoundException.class, () -> send(new RoleRemoveCommand(id), "ann"));
        create();
        send(new RoleRemoveCommand(id), "ann");
        assertThrows(AggregateDeletedException.class, () -> send(new RoleRemoveCommand(id), "ann"));
    }

    @Test
    void refusesChangeByAnotherUser() {
        create();
        assertThrows(SecurityException.class, () -> send(new RoleUpdateCommand(id, "x"), "bob"));
        // Only the creation event is stored, so the refused rename appended nothing.
        assertEquals(1, eventStore.readEvents(id).asStream().count());
    }
}
