/*
 * Wraps a single success flag for a location request.
 */
package com.ke.libcore.base.support.net.bean.location;

public class LocationReultBean {

    public boolean success;
}
