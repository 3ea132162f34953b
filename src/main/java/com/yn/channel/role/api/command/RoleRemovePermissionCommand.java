/*
 * Immutable command listing permissions to take away from a role.
 */
package com.yn.channel.role.api.command;

import java.util.Set;

import lombok.Value;

@Value
public class RoleRemovePermissionCommand {
    String roleId;
    Set<String> permissions;
}
