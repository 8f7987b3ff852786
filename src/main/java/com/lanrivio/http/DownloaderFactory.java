/*
 * Maps an integer type code to a new download handler through the nested Builder, and hands an
 * OkHttpClient to handlers that extend OkHttpDownloader. Call selectType before setClient: a
 * client set first is dropped, because there is no handler yet to receive it.
 */
package com.lanrivio.http;

import com.lanrivio.http.download.DownloadHandler;
import com.lanrivio.http.crypto.StorageDownloadHandler;
import com.lanrivio.http.minio.MinioDownloader;

import okhttp3.OkHttpClient;

public class DownloaderFactory {

    public static final class Builder {
        DownloadHandler downloader = null;

        /**
         * Codes 0 to 4 each create a fresh handler; any other code leaves the current one
         * untouched, which is null on a new builder.
         */
        public Builder selectType(int type) {
            switch (type) {
                case 0:
                    downloader = new PlainDownloader();
                    break;

                case 1:
                    downloader = new HttpDownloadHandler();
                    break;

                case 2:
                    downloader = new AuthDownloader();
                    break;

                case 3:
                    downloader = new MinioDownloader();
                    break;
                case 4:
                    downloader = new StorageDownloadHandler();
                    break;

                default:
                    break;
            }

            return this;
        }

        public Builder setClient(OkHttpClient client) {
            if (downloader != null && downloader instanceof OkHttpDownloader) {
                ((OkHttpDownloader) downloader).setClient(client);
            }
            return this;
        }

        public DownloadHandler getDownloader() {
            return downloader;
        }
    }
}
