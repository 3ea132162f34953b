/*
 * Event-sourced aggregate whose command methods only apply events, passing the caller's metadata
 * along, while the @EventSourcingHandler methods change the state. The same handlers rebuild the
 * state when stored events are replayed. The creator is taken from the userId metadata of the
 * creation event. The removal event marks the aggregate deleted, so later commands for that id
 * fail on load.
 */
package com.yn.channel.role.domain;

import static org.axonframework.commandhandling.model.AggregateLifecycle.apply;
import static org.axonframework.commandhandling.model.AggregateLifecycle.markDeleted;

import com.yn.channel.common.base.BaseAggregate;
import com.yn.channel.role.api.command.*;
import com.yn.channel.role.api.event.*;

import java.util.HashSet;

import lombok.Getter;
import org.axonframework.commandhandling.model.AggregateIdentifier;
import org.axonframework.eventsourcing.EventSourcingHandler;
import org.axonframework.messaging.MetaData;
import org.axonframework.messaging.annotation.MetaDataValue;

/**
 * Event-sourced role: a name and permissions, owned by the user who created it.
 */
@Getter
public class Role extends BaseAggregate {

    @AggregateIdentifier
    private String id;

    private String name;

    /**
     * Mutable so events can add and remove entries; it starts empty, so the first save needs no
     * null check.
     */
    private HashSet<String> permissions = new HashSet<>();

    /**
     * No-argument constructor the framework uses to build an empty instance before replaying
     * events.
     */
    public Role() {

    }

    /**
     * Id and name are not set here: apply runs the RoleCreatedEvent handler, which sets them along
     * with createdBy.
     */
    public Role(RoleCreateCommand command, MetaData metaData) {
        apply(new RoleCreatedEvent(command.getId(), command.getName()), metaData);
    }

    public void update(RoleUpdateCommand command, MetaData metaData) {
        apply(new RoleUpdatedEvent(command.getName()), metaData);
    }

    public void savePermissions(RoleSavePermissionCommand command, MetaData metaData) {
        // Copies the permissions into a new HashSet so the event does not share the command's set;
        // a null set throws NullPointerException here, before any event is applied.
        apply(new RolePermissionSavedEvent(new HashSet<>(command.getPermissions())), metaData);
    }

    public void removePermissions(RoleRemovePermissionCommand command, MetaData metaData) {
        apply(new RolePermissionRemovedEvent(new HashSet<>(command.getPermissions())), metaData);
    }

    public void remove(RoleRemoveCommand command, MetaData metaData) {
        apply(new RoleRemovedEvent(), metaData);
    }

    @EventSourcingHandler
    public void on(RoleCreatedEvent event, @MetaDataValue("userId") String userId) {
        id = event.getId();
        name = event.getName();
        // Only this handler sets createdBy, so a rename or a permission change never alters the
        // creator.
        createdBy = userId;
    }

    @EventSourcingHandler
    public void on(RoleUpdatedEvent event) {
        name = event.getName();
    }

    @EventSourcingHandler
    public void on(RolePermissionSavedEvent event) {
        // addAll skips entries already present, so saving {read} twice still leaves one read.
        permissions.addAll(event.getPermissions());
    }

    @EventSourcingHandler
    public void on(RolePermissionRemovedEvent event) {
        // removeAll ignores entries that are not in the set; removing {write} from {read, write}
        // leaves {read}.
        permissions.removeAll(event.getPermissions());
    }

    @EventSourcingHandler
    public void on(RoleRemovedEvent event) {
        markDeleted();
    }
}
