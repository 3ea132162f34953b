/*
 * Immutable command carrying the id and name of a new role.
 */
package com.yn.channel.role.api.command;

import lombok.Value;

@Value
public class RoleCreateCommand {
    String id;
    String name;
}
