package com.cydetec.support.oss.model;

/**
 * 请求结果
 */

public class OSSResult {
}
