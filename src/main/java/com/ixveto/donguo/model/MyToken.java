package com.ixveto.donguo.model;

/**
 * A bare session token: sent as request data and returned as the login result.
 */
public class MyToken extends BaseRequest {
}
