package com.ixveto.donguo.model;

/**
 * 退出实体类
 */

public class LogoffRequest extends LoadCustomerRequest {
}
