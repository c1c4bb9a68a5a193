/*
 * Seam through which the API classes send requests, so tests can supply their own dispatcher.
 */
package com.brivitec.apilib.apis.common;

public interface ApiDispatcherIFace<RequestType,ResponseType> {

    public void dispatch(RequestParams<RequestType, ResponseType> params);
}
