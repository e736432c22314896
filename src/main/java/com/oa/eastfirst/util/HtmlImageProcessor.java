package com.oa.eastfirst.util;

import android.content.Context;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlImageProcessor {

    private static String scriptRegex = "";
    private static Pattern scriptPattern = Pattern.compile(scriptRegex, 10);
    private static Matcher cachedMatcher = null;
    private static String styleRegex = "";
    private static Pattern stylePattern;
    private static final Pattern imgSrcPattern;
    private static String linkRegex = "";
    private static Pattern linkPattern;
    private static final Pattern scriptTagPattern = Pattern.compile("", 10);
    private static final Pattern imgSrcGroupPattern = Pattern.compile("", 10);
    private static final Pattern iframePattern = Pattern.compile("", 10);
    private static final Pattern adTagPattern = Pattern.compile("", 10);

    static {
        stylePattern = Pattern.compile(styleRegex, 10);
        imgSrcPattern = Pattern.compile("<\\s*img\\s*(?:[^>]*)src\\s*=\\s*([^>]+)", 10);
        linkPattern = Pattern.compile(linkRegex, 10);
    }

    public static String localizeImages(Context context, String s, List<String> imageUrls) {
        // The matcher scans the original text, so replacing text in s inside the loop does not
        // disturb the search.
        Matcher m = imgSrcPattern.matcher(s);

        while (m.find()) {
            // group(1) runs from after src= up to the next '>', so a quoted value is cut at its
            // closing quote. For example, 'a/b.jpg' alt=x gives a/b.jpg.
            String image = m.group(1);
            if (image != null) {
                if (image.startsWith("\'")) {
                    int end = image.indexOf("\'", 1);
                    image = image.substring(1, end);
                } else if (image.startsWith("\"")) {
                    int end = image.indexOf("\"", 1);
                    image = image.substring(1, end);
                } else {
                    image = image.split("")[0];
                }

                // The text after the last dot becomes the extension, so a/b.jpg is cached as
                // md5Short(url) followed by "jpg". A URL with no dot uses the whole URL as its
                // suffix.
                String[] suffix = image.split("\\.");
                String imageSuffix = suffix[suffix.length - 1];
                String hashCode = DeviceUtil.md5Short(image);
                String cacheFile = com.shared.base.util.FileCache.getFilePath(hashCode + "" + imageSuffix, context);
                // String.replace changes every occurrence of the URL, including any that appear
                // outside img tags.
                s = s.replace(image, "file://" + cacheFile);
                imageUrls.add(image);
            }

        }

        return s;
    }

    private static String removeMatches(String s) {
        Matcher matcher = adTagPattern.matcher(s);

        while(matcher.find()) {
            String match = matcher.group();
            // replace any matches with space
            if(match != null) {
                // Each match becomes a single space, and replace also blanks any repeats of the
                // same text elsewhere.
                s = s.replace(match, " ");
            }
        }
        return s;
    }

    public static String cacheImages(Context context, String s, List<String> imageUrls) {
        // replaces each matched url with its local cache path
        Matcher m = imgSrcGroupPattern.matcher(s);

        while(m.find()) {
            String image = m.group(1);
            if(image != null) {
                String hashCode = DeviceUtil.md5Short(image);
                String cacheFile = "" + com.shared.base.util.FileCache.getFilePath(hashCode, context);
                imageUrls.add(image);
                s = s.replace(image, cacheFile);
            }
        }

        return s;
    }


    public static String trimAfterNewsCheck(String result) {
        // Example: "<p>x</p><div id="news_check">..." becomes "<p>x</p></body></html>".
        int newsCheckIndex = result.indexOf("<div id=\"news_check\">");
        // A page without the block is kept whole; the closing tags are added all the same.
        result = result.substring(0, newsCheckIndex < 0 ? result.length() : newsCheckIndex);
        result += "</body></html>";
        return result;
    }

    public static String processContent(Context context, String content, List<String> cachedImageUrls, List<String> imageUrls) {

        // Trimming runs first, so images inside the removed block are never collected.
        content = trimAfterNewsCheck(content);
        content = localizeImages(context, content, imageUrls);
        content = cacheImages(context, content, cachedImageUrls);
        content = removeMatches(content);

        return content;
    }

}
