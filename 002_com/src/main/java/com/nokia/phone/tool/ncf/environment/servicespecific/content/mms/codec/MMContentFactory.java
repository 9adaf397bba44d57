/*
 * Picks an MMContent subclass from a MIME type's prefix and stores the type on it; a null type
 * returns null.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.content.mms.codec;

public class MMContentFactory {

    public static MMContent createContent(String type){
        MMContent cnt = null;
        if(type == null){
            return null;
        }

        // The first matching prefix wins, so "image/jpeg" gives MMImageContent and
        // "application/smil" falls through to plain MMContent.
        if(type.startsWith("image")){
            cnt = new MMImageContent();
        }else  if(type.startsWith("audio")){
            cnt = new MMAudioContent();
        }else  if(type.startsWith("text")){
            cnt = new MMTextContent();
        }else if(type.startsWith("video")){
            cnt = new MMVideoContent();
        }else if(type.startsWith("text")){
            cnt = new MMTextContent();
        }else {
            cnt = new MMContent();
        }
        cnt.setType(type);
        return cnt;
    }
}
