/*
 * Receives the five Role commands together with their metadata and routes each into the Role
 * aggregate through the injected repository. Creation has the repository build a new Role from the
 * command, while update, permission save, permission removal and removal first load the existing
 * Role by id. They then run the inherited authorization check against the loaded aggregate and the
 * metadata, and only afterwards execute the matching Role method inside the aggregate.
 */
package com.yn.channel.role.domain;

import com.yn.channel.common.base.BaseCommandHandler;
import com.yn.channel.role.api.command.RoleCreateCommand;
import com.yn.channel.role.api.command.RoleRemoveCommand;
import com.yn.channel.role.api.command.RoleRemovePermissionCommand;
import com.yn.channel.role.api.command.RoleSavePermissionCommand;
import com.yn.channel.role.api.command.RoleUpdateCommand;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.commandhandling.model.Aggregate;
import org.axonframework.commandhandling.model.Repository;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RoleHandler extends BaseCommandHandler {

    @Autowired
    private Repository<Role> repository;

    public RoleHandler() {

    }

    @CommandHandler
    public void handle(RoleCreateCommand command,MetaData metaData) throws Exception {
        // No authorization check here, since no aggregate exists yet; the Role constructor
        // receives the command and metadata directly.
        repository.newInstance(()->new Role(command,metaData));
    }

    @CommandHandler
    public void handle(RoleUpdateCommand command,MetaData metaData) {
        Aggregate<Role> aggregate = repository.load(command.getId());
        // The check runs after loading, because it needs the aggregate, and before execute, so the
        // Role method is only invoked once the check has returned.
        this.checkAuthorization(aggregate, metaData);
        aggregate.execute(role -> role.update(command,metaData));
    }

    @CommandHandler
    public void handle(RoleSavePermissionCommand command,MetaData metaData) {
        // Permission commands identify the role through getRoleId, not getId.
        Aggregate<Role> aggregate = repository.load(command.getRoleId());
        this.checkAuthorization(aggregate, metaData);
        aggregate.execute(role->role.savePermissions(command,metaData));
    }

    @CommandHandler
    public void handle(RoleRemovePermissionCommand command,MetaData metaData) {
        Aggregate<Role> aggregate = repository.load(command.getRoleId());
        this.checkAuthorization(aggregate, metaData);
        aggregate.execute(role->role.removePermissions(command,metaData));
    }

    @CommandHandler
    public void handle(RoleRemoveCommand command,MetaData metaData) {
        Aggregate<Role> aggregate = repository.load(command.getId());
        this.checkAuthorization(aggregate, metaData);
        aggregate.execute(role->role.remove(command,metaData));
    }

    /**
     * Lets code outside Spring, such as tests, supply the repository that the field injection
     * would otherwise set.
     */
    public void setRepository(Repository<Role> repository) {
        this.repository = repository;
    }
}
