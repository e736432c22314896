/*
 * Serialises an image list as its src values, each followed by "||", and parses that text back
 * into images.
 */
package com.oa.eastfirst.util;

import com.oa.eastfirst.domain.Image;

import java.util.ArrayList;
import java.util.List;

public class ImageListCodec {

    public static String encodeImages(List<Image> list) {
        String res = "";
        if (list == null) {
            return res;
        }
        for (Image image : list) {
            // A null src is appended as the text "null".
            res += image.getSrc();
            res += "||";
        }
        return res;
    }

    public static List<Image> decodeImages(String encoded) {
        List<Image> list = new ArrayList<Image>();

        if (encoded == null || encoded.indexOf("||") == -1) {
            return list;
        }

        int index = encoded.indexOf("||");
        // Only segments that end in "||" are kept. "a||b||" gives [a, b], "a||b" gives [a], and
        // text with no "||" gives an empty list.
        while (index != -1) {
            Image image = new Image();
            String src = encoded.substring(0, index);
            image.setSrc(src);
            encoded = encoded.substring(index + "||".length());
            index = encoded.indexOf("||");
            list.add(image);
        }
        return list;
    }

}
