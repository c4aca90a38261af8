package com.tortatix.esports.bean;

/**
 * Description: 校验类请求（账号、手机、反馈等）的结果，成功与否只看 Result 的 code
 */
public class VerifyBean {
}
