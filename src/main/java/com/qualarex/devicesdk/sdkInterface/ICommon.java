/*
 * Declares an empty interface, so implementing it adds no methods or constants.
 */
package com.qualarex.devicesdk.sdkInterface;

public interface ICommon {
}
