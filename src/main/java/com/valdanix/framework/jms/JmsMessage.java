/*
 * Marker interface whose only effect is making implementing message types serializable.
 */
package com.valdanix.framework.jms;

import java.io.Serializable;

public interface JmsMessage extends Serializable
{
}
