/*
 * Lists the two address kinds; ordinals 0 and 1 equal IPC.AddressType values.
 */
package com.lanrivio.device.entity.ipc;

public enum ADDRESS_TYPE
{
    HOST_NAME,
    IP;
}
