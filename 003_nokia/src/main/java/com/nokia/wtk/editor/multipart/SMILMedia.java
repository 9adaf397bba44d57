/*
 * Maps a file name or content string to one of four shared SMILMedia constants by its ending, each
 * pairing a SMIL element type with a region name.
 */
package com.nokia.wtk.editor.multipart;

//
// Internal structure: type + media Region
//
class SMILMedia {
    public static final SMILMedia TEXT = new SMILMedia("text", "Text");
    public static final SMILMedia IMG = new SMILMedia("img", "Image");
    public static final SMILMedia AUDIO = new SMILMedia("audio", "Audio");
    public static final SMILMedia VIDEO = new SMILMedia("video", "Video");
    public String type;
    public String region;

    SMILMedia(String tp, String reg) {
        type = tp;
        region = reg;
    }

    /**
     * Matching is a case-sensitive suffix test, so "photo.JPG" falls through to TEXT, as do null,
     * empty and any unlisted ending.
     */
    public static SMILMedia getMedia(String cont) {
        if ((cont == null) || cont.equals("") || cont.endsWith("txt")) {
            return TEXT;
        } else if (cont.endsWith("jpg") || cont.endsWith("gif")
                || cont.endsWith("bmp")) {
            return IMG;
        } else if (cont.endsWith("amr") || cont.endsWith("wav")
                || cont.endsWith("mp3")) {
            return AUDIO;
        } else if (cont.endsWith("mpg") || cont.endsWith("mpeg")) {
            return VIDEO;
        } 
        return TEXT;
    }
}
