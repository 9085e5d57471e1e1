package com.ixveto.donguo.model;

/**
 * Request carrying only the session token and the customer id.
 */
public class LoadCustomerRequest extends BaseRequest {
}
