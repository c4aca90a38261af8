/*
 * Declares one method that returns a sample value of type T.
 */
package com.tortatix.esports.ui.home.main.guess;

/**
 * 用于生成测试数据
 */

public interface TestDataInterface<T> {
    T getTestData();
}
