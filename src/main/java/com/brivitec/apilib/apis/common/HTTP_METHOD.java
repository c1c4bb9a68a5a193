/*
 * Lists the HTTP verbs that a RequestParams can carry.
 */
package com.brivitec.apilib.apis.common;

public enum HTTP_METHOD {
  GET, POST, DELETE, PUT, HEAD
}
