/*
 * Holds a public int code and a String msg; the class is Java-serializable.
 */
package com.tortatix.esports.bean;

import java.io.Serializable;

/**
 * Description: 测试
 */
public class TestBean implements Serializable {
    public int code;
    public String msg;
}
