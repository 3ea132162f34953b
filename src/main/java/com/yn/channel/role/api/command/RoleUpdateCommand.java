/*
 * Immutable command giving a role, by id, its new name.
 */
package com.yn.channel.role.api.command;

import lombok.Value;

@Value
public class RoleUpdateCommand {
    String id;
    String name;
}
