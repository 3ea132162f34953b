/*
 * Base for aggregates that keep the id of the user who created them.
 */
package com.yn.channel.common.base;

import lombok.Getter;

@Getter
public abstract class BaseAggregate {

    protected String createdBy;
}
