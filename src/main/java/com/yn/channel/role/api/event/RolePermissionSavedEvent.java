/*
 * Immutable event recording permissions added to a role's set.
 */
package com.yn.channel.role.api.event;

import java.util.Set;

import lombok.Value;

@Value
public class RolePermissionSavedEvent {
    Set<String> permissions;
}
