/*
 * Lists the two messaging styles a handler is asked to use.
 */
package com.valdanix.framework.jms;

public enum JmsModel
{
	PointToPoint, PublishSubscribe;
}
