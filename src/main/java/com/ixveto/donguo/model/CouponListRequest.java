package com.ixveto.donguo.model;

/**
 * 我的优惠券列表请求: session token and customer id.
 */
public class CouponListRequest extends BaseRequest {
}
