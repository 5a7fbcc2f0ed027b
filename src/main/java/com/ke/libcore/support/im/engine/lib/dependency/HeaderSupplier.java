/*
 * Has a single method whose raw HashMap return type leaves key and value types unchecked.
 */
package com.ke.libcore.support.im.engine.lib.dependency;

import java.util.HashMap;

/**
 * 供IM获取的额外header，一个头部key 对应 map里面的一个值
 */
public interface HeaderSupplier {
    HashMap getHeaders();
}
