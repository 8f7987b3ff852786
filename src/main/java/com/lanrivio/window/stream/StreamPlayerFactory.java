/*
 * Chooses and builds the player for a stream URL. getPlayerType maps streamType 3 to HpsPlayer
 * (type 3), a URL ending in "#hikplayer" to HikRtspPlayer (type 2), and anything else, including a
 * null URL, to DefaultRtspPlayer (type 1). getOrCreatePlayer keeps a passed-in player only when
 * its type matches that choice; otherwise it resets the player and builds a new one.
 */
package com.lanrivio.window.stream;

import android.content.Context;

import com.melrovo.log.Logger;

public class StreamPlayerFactory {

    private static final Logger log = Logger.getLogger("MediaFactory", "DECODE");

    public static class PlayerCreator {


        public BasePlayer createPlayer(Context context, String url, int streamType) {
            BasePlayer player = null;
            log.d("stream type : " + streamType + "url: " + url);
            int pt = getPlayerType(streamType, url);
            switch (pt) {
                case 1:
                    player = new DefaultRtspPlayer(context, url);
                    break;
                case 2:
                    player = new HikRtspPlayer(context, url);
                    break;
                case 3:
                    player = new HpsPlayer(context, url);

                    break;
                default:
                    player = new DefaultRtspPlayer(context, url);
            }

            return player;

        }

        public int getPlayerType(int streamType, String url) {
            int playerType;

            // streamType takes precedence over the URL: streamType 3 with a URL ending in
            // #hikplayer still gives type 3.
            if (streamType == 3) {
                playerType = 3;
            } else {
                if (url != null)
                {
                    if (url.endsWith("#hikplayer"))
                    {
                        playerType = 2;
                    } else
                        {
                        playerType = 1;
                        }
                } else {
                    log.e("url is null, create default player");
                    playerType = 1;
                }
            }

            return playerType;
        }

        public BasePlayer getOrCreatePlayer(Context context,
                String url, int streamType, BasePlayer recPlayer) {
            if (recPlayer == null) {
                recPlayer = createPlayer(context, url, streamType);
            } else {
                // getPlayerType only yields 1 to 3, so a passed-in player reporting any other type
                // is always reset and replaced.
                if (getPlayerType(streamType, url) != recPlayer.getType()) {
                    recPlayer.reset();
                    recPlayer = createPlayer(context, url, streamType);
                } else {
                    log.i("player is same reuse");
                }
            }
            return recPlayer;

        }

    }
}
