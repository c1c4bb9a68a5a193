/*
 * Holds everything one API call needs: the verb, URL, token, request body, callback, and response
 * class. No field can change after construction. The constructor is private, so instances are
 * created only through the nested Builder, whose setters return the builder for chaining.
 */
package com.brivitec.apilib.apis.common;

public class RequestParams<RequestType, ResponseType> {
  private final HTTP_METHOD method;
  private final String url;
  private final RequestType request;
  private final ResponseCallback<ResponseType> responseCallback;
  /**
   * Keeps the response type available at runtime, since the generic ResponseType is erased.
   */
  private final Class<ResponseType> responseTypeClass;
  private final String token;

  private RequestParams(HTTP_METHOD method, String url, RequestType request,
                        ResponseCallback<ResponseType> responseCallback, Class<ResponseType> responseTypeClass,
                        String token) {
    this.method = method;
    this.url = url;
    this.request = request;
    this.responseCallback = responseCallback;
    this.responseTypeClass = responseTypeClass;
    this.token = token;
  }

  public HTTP_METHOD getMethod() {
    return method;
  }

  public String getUrl() {
    return url;
  }

  public String getToken() {
    return token;
  }

  public RequestType getRequest() {
    return request;
  }

  public ResponseCallback<ResponseType> getResponseCallback() {
    return responseCallback;
  }

  public Class<ResponseType> getResponseTypeClass() {
    return responseTypeClass;
  }

  public static final class Builder<RequestType, ResponseType> {
    private HTTP_METHOD method;
    private String url;
    private String token;
    private RequestType request;
    private ResponseCallback<ResponseType> responseCallback;
    private Class<ResponseType> responseTypeClass;


    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    public Builder setMethod(HTTP_METHOD method) {
      this.method = method;
      return this;
    }

    public Builder setToken(String token) {
      this.token = token;
      return this;
    }

    public Builder setResponseTypeClass(Class<ResponseType> responseTypeClass) {
      this.responseTypeClass = responseTypeClass;
      return this;
    }

    public Builder setRequest(RequestType request) {
      this.request = request;
      return this;
    }

    public Builder setResponseCallback(ResponseCallback<ResponseType> responseCallback) {
      this.responseCallback = responseCallback;
      return this;
    }

    /**
     * Performs no validation, so any setter that was not called leaves its field null. The builder
     * can be reused, and each call copies the current field values into a new instance.
     */
    public RequestParams<RequestType, ResponseType> build() {
      return new RequestParams<>(
          method, url, request, responseCallback, responseTypeClass, token);
    }
  }
}
