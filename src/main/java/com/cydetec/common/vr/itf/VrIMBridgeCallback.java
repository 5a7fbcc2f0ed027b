package com.cydetec.common.vr.itf;

import com.cydetec.common.vr.dependency.VrIMDependency;

/**
 * Bridge actions of IM voice messages in a VR page, done through the host's VrIMDependency.
 */
public interface VrIMBridgeCallback extends BaseVrBridgeCallback {

    void setVrIMDependency(VrIMDependency vrIMDependency);
}
