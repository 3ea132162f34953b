/*
 * Immutable event recording a role's creation with its id and name.
 */
package com.yn.channel.role.api.event;

import lombok.Value;

@Value
public class RoleCreatedEvent {
    String id;
    String name;
}
