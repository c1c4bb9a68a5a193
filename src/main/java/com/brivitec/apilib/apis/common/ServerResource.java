/*
 * Represents server-side objects that expose a Long identity.
 */
package com.brivitec.apilib.apis.common;

public interface ServerResource {
  Long getIdentity();
}
