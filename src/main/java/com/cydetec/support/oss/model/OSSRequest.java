package com.cydetec.support.oss.model;

/**
 * server api request type of requests
 */
public class OSSRequest {
}
