/*
 * Production dispatcher: it forwards every RequestParams to ApiDispatcherUtils.invokeApiAsync, so
 * dispatch returns at once.
 */
package com.brivitec.apilib.apis.common;

public class ApiDispatcher<RequestType, ResponseType> implements
        ApiDispatcherIFace<RequestType, ResponseType>
{
    public void dispatch(RequestParams<RequestType, ResponseType> params) {
        ApiDispatcherUtils.invokeApiAsync(params);
    }
}
