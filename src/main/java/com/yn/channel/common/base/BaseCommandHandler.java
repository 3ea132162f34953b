/*
 * Authorization helper for command handlers that compares an aggregate's creator with the userId
 * entry in the message metadata.
 */
package com.yn.channel.common.base;

import java.util.Objects;

import org.axonframework.commandhandling.model.Aggregate;
import org.axonframework.messaging.MetaData;

/**
 * Lets only the user who created an aggregate change it.
 */
public abstract class BaseCommandHandler {

    protected void checkAuthorization(Aggregate<? extends BaseAggregate> aggregate, MetaData metaData) {
        // Objects.equals treats two nulls as equal, so an aggregate with no recorded creator
        // passes when the metadata also has no userId.
        if (!Objects.equals(aggregate.invoke(BaseAggregate::getCreatedBy), metaData.get("userId"))) {
            throw new SecurityException("Not the creator of " + aggregate.identifierAsString());
        }
    }
}
