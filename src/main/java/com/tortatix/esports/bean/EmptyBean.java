package com.tortatix.esports.bean;

import java.io.Serializable;

/**
 * Description: 无数据的请求结果，成功与否只看 Result 的 code
 */
public class EmptyBean implements Serializable {
}
