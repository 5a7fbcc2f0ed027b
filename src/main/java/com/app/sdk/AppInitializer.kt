/*
 * Exposes Java-callable static entry points taking an Application, a Modules.Module, or nothing;
 * none holds state.
 */
package com.app.sdk

import android.app.Application

import com.app.sdk.module.api.Modules

import kotlin.jvm.JvmStatic

object AppInitializer {
    @JvmStatic
    fun init(app: Application) {
        // 空实现
    }

    @JvmStatic
    fun register(module: Modules.Module) {
        // 空实现
    }

    @JvmStatic
    fun warmUp() {
        // 空实现
    }
}
