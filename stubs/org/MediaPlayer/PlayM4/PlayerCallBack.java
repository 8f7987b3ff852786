// Stand-in for the callback types of the vendor's native stream player (PlayM4), which cannot be had here.
package org.MediaPlayer.PlayM4;

public class PlayerCallBack {
    public interface PlayerDecodeCB {
        void onDecode(int port, byte[] data, int size, int width, int height, int frameTime, int type, int reserved);
    }

    public interface PlayerDisplayCB {
        void onDisplay(int port, byte[] data, int size, int width, int height, int frameTime, int type, int reserved);
    }

    public interface PlayerEncTypeChgCB {
        void onEncTypeChg(int type);
    }
}
