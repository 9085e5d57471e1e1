package com.ixveto.donguo.model;

/**
 * 忘记密码
 */
public class ResetPasswordRequest extends RegistRequest {
}
