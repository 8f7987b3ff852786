/*
 * Groups six public holder classes, one for each material kind a page window can play: picture,
 * audio, video, document, PDF and static web page. Each holds a file name, a detail type and a
 * switch effect. Picture, audio, video and document have a duration, PDF has a page switch time
 * instead, and the web page has no time field, only a scroll speed. Only DocumentData has text
 * styling fields.
 */
package com.data.page;

/**
 * What a page window plays, one holder per material kind.
 */
public class MaterialData {

    public static class PictureData {
        public int detailType;
        public String fileName;
        public int duration;
        public int switchEffect;

        @Override
        public String toString() {
            // Prints only the file name and duration, so detailType and switchEffect never appear
            // in this output; the audio and video holders print the same way.
            return "PictureData{" + fileName + ", duration=" + duration + "}";
        }
    }

    public static class AudioData {
        public int detailType;
        public String fileName;
        public int duration;
        public int switchEffect;

        @Override
        public String toString() {
            return "AudioData{" + fileName + ", duration=" + duration + "}";
        }
    }

    public static class VideoData {
        public int detailType;
        public String fileName;
        public int duration;
        public int switchEffect;

        @Override
        public String toString() {
            return "VideoData{" + fileName + ", duration=" + duration + "}";
        }
    }

    public static class DocumentData {
        public int detailType;
        public String fileName;
        public int duration;
        public int fontSize;
        public int fontColor;
        public int backColor;
        public int backTransparent;
        public int subTitleEnable;
        public int scrollDirection;
        public int scrollSpeed;
        public int switchEffect;

        @Override
        public String toString() {
            // Prints only the file name, font size and scroll speed; the colours, transparency,
            // subtitle flag, direction and detail fields are left out.
            return "DocumentData{" + fileName + ", fontSize=" + fontSize + ", scrollSpeed="
                    + scrollSpeed + "}";
        }
    }

    public static class PdfData {
        public int detailType;
        public String fileName;
        public int pageSwitchTime;
        public int switchEffect;

        @Override
        public String toString() {
            return "PdfData{" + fileName + ", pageSwitchTime=" + pageSwitchTime + "}";
        }
    }

    public static class StaticWebData {
        public int detailType;
        public String fileName;
        public int switchEffect;
        public int scrollSpeed;

        @Override
        public String toString() {
            return "StaticWebData{" + fileName + ", scrollSpeed=" + scrollSpeed + "}";
        }
    }
}
