// Stand-in for the callback type of the vendor's RTSP network client (NPClient), which cannot be had here.
package org.hik.np;

public class NPClientCB {
    public interface NPCDataCB {
        void onNPCData(int clientId, int dataType, byte[] buffer, int length, byte[] user);
    }
}
