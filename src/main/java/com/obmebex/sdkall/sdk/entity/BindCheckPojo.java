package com.obmebex.sdkall.sdk.entity;

/**
 * 绑定检查结果
 */
public class BindCheckPojo {
}
