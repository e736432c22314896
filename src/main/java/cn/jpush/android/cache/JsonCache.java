package cn.jpush.android.cache;

import android.content.Context;

import cn.jpush.android.Settings;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonCache {
    private static final String tag = JsonCache.class.getSimpleName();
    private static String host;
    private static String urlSuffix;
    private static final String baseUrl;
    private static String url = "";
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    // ##################################################################### CACHE ######################################################################

    private static Object lock = new Object();
    public static JSONObject cache = null;

    static final String[] strings;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int k = 0; k < encoded.length; k++) {
            decoded[k] = decode(encoded[k]);
        }
        strings = decoded;
        urlSuffix = decode("");
        host = decode("");
        baseUrl = strings[31] + urlSuffix;
    }

    /**
     * Reverses the XOR applied to the string constants.
     *
     * @param encoded the encoded constant.
     * @return the decoded, interned string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[k] = (char) (key ^ chars[k]);
        }
        return new String(chars).intern();
    }

    /**
     * Used to create a key for requests.
     *
     * @return a string corresponding to the key for requests, or null if it could not be built.
     */
    public static String createToken() {
        String key = null;
        long timestamp = Settings.getClientId();

        if (timestamp == 0L) {
            Logger.debug();
        } else {
            // Key is built as [id][hash of id and hashed secret].
            String hash = Utils.hash(timestamp + Utils.hash(Settings.getSecret()));
            if (!TextHelper.isEmpty(hash)) {
                key = timestamp + "" + hash;
            }
        }

        return key;
    }

    /**
     * Returns the alternate server url if its host resolves, otherwise the url set by {@link #setUrl(String)}.
     *
     * @param timeout not used.
     * @return a String containing an URL.
     */
    public static String resolveHost(int timeout) {
        try {
            InetAddress.getByName(strings[32]);
        } catch (Exception e) {
            return url;
        }
        return strings[31] + host;
    }

    /**
     * Sets an URL to be used in events.
     *
     * @param url an URL to be used.
     * @return a valid URL build from the param <strong>url</strong>.
     */
    public static String setUrl(String url) {
        String sanitizedUrl;

        if (url.startsWith(strings[24])) {
            sanitizedUrl = url;
        } else {
            sanitizedUrl = "" + strings[24] + url;
        }

        if (!sanitizedUrl.endsWith(urlSuffix)) {
            sanitizedUrl = sanitizedUrl + urlSuffix;
        }

        JsonCache.url = sanitizedUrl;

        return sanitizedUrl;
    }

    /**
     * @param jsonData      the data which will be compressed.
     * @param notUsedDelete not used.
     * @return a string containing [id] followed by the hash of id, hashed secret and compressed data,
     * or null if it could not be built.
     */
    public static String createSignedData(String jsonData, int notUsedDelete) {
        String toEncode = null;
        if (TextHelper.isEmpty(jsonData)) {
            Logger.debug();
        } else {
            jsonData = compressAndEncode(jsonData);
            long timestamp = Settings.getClientId();
            if (timestamp == 0L) {
                Logger.debug();
            } else {
                // Key is built as [id][hash of id, hashed secret and jsonData].
                String hash = Utils.hash(timestamp + Utils.hash(Settings.getSecret()) + jsonData);
                if (!TextHelper.isEmpty(hash)) {
                    toEncode = timestamp + "" + hash;
                }
            }
        }
        return toEncode;
    }

    /**
     * Splits a JSONArray, starting from its last element, into JSONArrays of at most about 20 KB each,
     * stopping once about 200 KB have been taken.
     *
     * @param arr       a JSONArray containing the data to divide into chunks.
     * @param threshold not used.
     * @return the chunk of JSONArrays.
     */
    private static ArrayList<JSONArray> splitIntoChunks(JSONArray arr, final int threshold) {
        ArrayList<JSONArray> chunks = new ArrayList<>();
        JSONArray chunk = new JSONArray();
        if (arr != null && arr.length() > 0) {
            int chunkSize = 0;
            int totalSize = 0;

            for (int i = arr.length() - 1; i >= 0; --i) {
                JSONObject event = arr.optJSONObject(i);
                if (event != null) {
                    try {
                        int eventSize = event.toString().getBytes(strings[8]).length;
                        totalSize += eventSize;

                        // If the total size is bigger than the total cache size,
                        // the chunks collected so far, the partly filled one too, are returned.
                        if (totalSize > 204800 && i > 1) {
                            if (i > 1) {
                                if (chunk.length() > 0) {
                                    chunks.add(chunk);
                                }
                                return chunks;
                            } else if (i == 1) {
                                chunk.put(event);
                                chunks.add(chunk);
                                return chunks;
                            }
                        }

                        if (chunkSize + eventSize > 20480) {
                            chunks.add(chunk);
                            chunk = new JSONArray();
                            chunkSize = eventSize;

                            chunk.put(event);
                        } else {
                            chunkSize += eventSize;

                            chunk.put(event);
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.getMessage();
                        Logger.warn();
                    }
                }
            }

            if (chunk.length() > 0) {
                chunks.add(chunk);
            }
        }
        return chunks;
    }

    /**
     * Used to read saved cache.
     *
     * @param context   a Context to be used.
     * @param cacheType the name of the cache file to read.
     * @return the JSONObject read from the internal storage, or null.
     */
    public static JSONObject readCache(Context context, String cacheType) {
        JSONObject cacheAsJson = null;

        if (cacheType != null && cacheType.length() > 0) {
            String type = (cacheType.equals(strings[4])) ? strings[11] : strings[7];

            if (context != null) {
                FileInputStream fis = null;
                try {
                    fis = context.openFileInput(cacheType);

                    byte[] buffer = new byte[fis.available() + 1];
                    // Read the data from the cache,
                    fis.read(buffer);
                    // Then close it and clear it.
                    closeQuietly(fis);
                    fis = null;

                    // If JSON was read, convert it to string and then JSONObject
                    // and return the resulting JSONObject.
                    String bufferedString = new String(buffer, strings[8]);
                    if (!TextHelper.isEmpty(bufferedString)) {
                        cacheAsJson = new JSONObject(bufferedString);
                    } else {
                        new StringBuilder().append(type).append(strings[19]);
                        Logger.debug();
                    }
                } catch (FileNotFoundException e) {
                    new StringBuilder(strings[2]).append(type).append(strings[21]).append(e.getMessage());
                    Logger.debug();
                } catch (UnsupportedEncodingException e) {
                    new StringBuilder(strings[6]).append(type).append(strings[20]).append(e.getMessage());
                    Logger.debug();
                } catch (IOException e) {
                    new StringBuilder(strings[15]).append(type).append(strings[20]).append(e.getMessage());
                    Logger.debug();
                } catch (JSONException e) {
                    new StringBuilder(strings[16]).append(type).append(strings[18]).append(e.getMessage());
                    Logger.debug();
                } finally {
                    closeQuietly(fis);
                    fis = null;
                }
            } else {
                new StringBuilder(strings[17]).append(type);
                Logger.debug();
            }
        } else {
            Logger.debug();
        }
        return cacheAsJson;
    }

    /**
     * Clears the cache for this JsonCache.
     *
     * @param context a Context to be used.
     */
    public static void clearCache(Context context) {
        Logger.debug();
        writeCache(context, strings[22], null);
        resetCache(context);
    }

    /**
     * Makes sure, that the cache will not be bigger than a specified size.
     *
     * @param context     a Context to be used.
     * @param willBeSaved the size, which will be added to the cache, after it has been trimmed.
     */
    public static void trimCache(Context context, int willBeSaved) {
        JSONObject cache = JsonCache.cache;
        if (cache != null) {
            // If the size to be saved alone reaches the limit, the whole cache is reset.
            if (willBeSaved >= 204800) {
                resetCache(context);
            } else {
                int currentCacheOffset = 0;
                try {
                    currentCacheOffset = cache.toString().getBytes(strings[23]).length;
                } catch (UnsupportedEncodingException e) {
                }
                // Number of bytes by which the cache would exceed the limit.
                int holds = currentCacheOffset + willBeSaved - 204800;
                if (holds > 0) {
                    int currentSize = 0;
                    JSONArray array = cache.optJSONArray(strings[0]);
                    if (array != null && array.length() > 0) {
                        try {
                            JSONArray result = new JSONArray();
                            for (int i = 0; i < array.length(); ++i) {
                                JSONObject event = array.getJSONObject(i);
                                if (event != null) {
                                    if (currentSize >= holds) {
                                        result.put(event);
                                    }

                                    currentSize += event.toString().getBytes(strings[23]).length;
                                }
                            }

                            if (result.length() > 0)
                                cache.put(strings[0], result);
                            else
                                cache = null;
                            JsonCache.cache = cache;
                            writeCache(context, strings[4], cache);
                        } catch (JSONException e) {
                        } catch (UnsupportedEncodingException e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * @param ary      an array that will be added to the json cache
     * @param context  the context to use for cache file reading
     */
    public static void addToCache(Context context, JSONArray ary) {

        if (context == null) {
            Logger.debug();
        } else if (ary != null && ary.length() > 0) {
            executor.execute(new PreferenceUtil(context, ary));
        } else {
            Logger.debug();
        }
    }

    /**
     *
     * @see {@link #addToCache(Context, JSONArray)}
     */
    public static void addObjectToCache(Context context, JSONObject object) {
        addToCache(context, (new JSONArray()).put(object));
    }

    /**
     * Saves JSONArrays into cache.
     *
     * @param ctx    a Context to be used.
     * @param result a JSONObject to be saved. (aka. cache with updated events)
     * @param chunks a List of chunks of to be saved into cache.
     */
    private static void saveBatches(Context ctx, JSONObject result, ArrayList<JSONArray> chunks) {
        if (chunks.size() <= 0) {
            resetCache(ctx);
        }
        JSONArray param = new JSONArray();
        for (int i = 0; i < chunks.size(); ++i) {
            JSONArray array = chunks.get(i);
            for (int j = 0; j < array.length(); ++j) {
                if (array.optJSONObject(j) != null) {
                    param.put(array.optJSONObject(j));
                }
            }
        }
        try {
            result.put(strings[0], param);
        } catch (JSONException e) {
        }
        JsonCache.cache = result;
        writeCache(ctx, strings[4], result);
    }

    /**
     * @param object   A JSONObject to be saved.
     * @param batch    A JSONArray to be removed.
     * @param ctx      A Context to be used.
     * @param batches  A List of JSONArrays, from which it'll be taken one to be removed.
     */
    static void removeBatchAndSave(Context ctx, JSONObject object, JSONArray batch, ArrayList<JSONArray> batches) {
        if (batches.size() == 1) {
            resetCache(ctx);
        } else if (batch != null&&batches.size()>1) {
            batches.remove(batch);
            JSONArray array=new JSONArray();
            for (int i = 0; i < batches.size(); ++i) {
                JSONArray bt = batches.get(i);
                for (int j = 0; j < bt.length(); ++j) {
                    if (bt.optJSONObject(j) != null) {
                        array.put(bt.optJSONObject(j));
                    }
                }
            }

            try {
                object.put(strings[0], array);
            } catch (JSONException e) {
            }

            cache = object;
            writeCache(ctx, strings[4], object);
        }
    }

    /**
     * Used to silently close an object that is <i>instanceof</i> the Closeable interface.
     *
     * @param toClose an object to be closed.
     */
    private static void closeQuietly(Closeable toClose) {
        if (toClose != null) {
            try {
                toClose.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Writes a cache (as per param <strong>key</strong>) to the internal storage of the device.
     *
     * @param context a Context to be used.
     * @param key     the name of the cache file.
     * @param data     a JSONObject containing the newish state of the cache, or null for an empty cache.
     * @return true if successfully written, false otherwise.
     */
    public static boolean writeCache(Context context, String key, JSONObject data) {
        String type;
        if (TextHelper.isEmpty(key)) {
            Logger.debug();
            return false;
        } else {
            type = (key.equals(strings[4])) ? strings[11] : strings[7];
        }

        if (context == null) {
            new StringBuilder(strings[3]).append(type);
            Logger.debug();
            return false;
        }

        synchronized (lock) {
            String text = "";
            /* If there is data, then use it,
            otherwise write an empty cache. */
            if (data != null) {
                text = data.toString();

                if (key.equals(strings[4])) {
                    try {
                        new StringBuilder(strings[12]).append(data.toString(1));
                        Logger.trace();
                    } catch (Exception e) {
                        Logger.error();
                    }
                }
            }

            FileOutputStream fos = null;
            try {
                // Open preferred storage for JSON.
                fos = context.openFileOutput(key, Context.MODE_PRIVATE);
                // Write the contents of the JSON to it.
                fos.write(text.getBytes(strings[8]));

            } catch (FileNotFoundException e) {
                new StringBuilder(strings[2]).append(type).append(strings[5]).append(e.getMessage());
                Logger.debug();
                return false;
            } catch (UnsupportedEncodingException e) {
                new StringBuilder(strings[6]).append(type).append(strings[14]).append(e.getMessage());
                Logger.debug();
                return false;
            } catch (IOException e) {
                new StringBuilder(strings[10]).append(type).append(strings[14]).append(e.getMessage());
                Logger.debug();
                return false;
            } catch (NullPointerException e) {
                new StringBuilder(strings[13]).append(type).append(strings[9]).append(e.getMessage());
                Logger.debug();
                return false;
            } finally {
                closeQuietly(fos);
                fos = null;
            }
            return true;
        }
    }

    private static boolean fillCommonFields(final JSONObject payload, Context context) throws JSONException {
        payload.put(strings[37], "");
        long timestamp = Settings.getClientId();
        if (timestamp == 0L) {
            Logger.warn();
            return false;
        } else {
            payload.put(strings[36], timestamp);
        }
        final String uid = Utils.getIdentifier(context);
        if (!TextHelper.isEmpty(uid)) {
            payload.put(strings[35], uid);
        } else {
            Logger.warn();
            return false;
        }
        payload.put(strings[33], strings[34]);

        return true;
    }

    /**
     * Encodes string to Base64.
     * @param string a String to be encoded.
     * @return encoded string or null if encoding failed.
     */
    public static String encodeBase64(String string) {
        String base64 = null;
        try {
            base64 = Base64Util.encodeToString(string.getBytes(), 10);
        } catch (Exception e) {
            Logger.warn();
        }
        return base64;
    }

    private static void resetCache(Context context) {
        cache = null;
        writeCache(context, strings[4], null);
    }

    /**
     * Appends the given events to the cache and, when {@link Utils#isConnected(Context)} allows it,
     * sends the cache in chunks and keeps what was not sent.
     *
     * @param context a Context to be used.
     * @param array   the events to be added.
     */
    static void sendCache(Context context, JSONArray array) {
        int i = 0;
        String key = strings[4];
        if (cache == null) {
            cache = readCache(context, key);
        }
        JSONObject object = cache;
        if (object == null) {
            object = new JSONObject();
        }
        JSONArray events = object.optJSONArray(strings[0]);
        if (events == null) {
            events = new JSONArray();
        }
        try {
            if (array != null && array.length() > 0) {
                for (int k = 0; k < array.length(); k++) {
                    events.put(array.get(k));
                }
            }
            // Without a connection the events are only stored.
            if (!Utils.isConnected(context)) {
                object.put(strings[0], events);
                writeCache(context, strings[4], object);
                return;
            }
        } catch (JSONException e) {
        }
        if (events.length() > 0) {
            ArrayList<JSONArray> chunks = splitIntoChunks(events, 20480);
            ArrayList<JSONArray> remaining = new ArrayList<>();
            remaining.addAll(chunks);
            try {
                new StringBuilder(strings[27]).append(events.toString().getBytes(strings[23]).length);
                Logger.debug();
            } catch (UnsupportedEncodingException e) {
            }
            new StringBuilder(strings[28]).append(chunks.size()).append(strings[26]);
            Logger.debug();
            boolean stop = false;
            for (; i < chunks.size(); i++) {
                JSONArray chunk = chunks.get(i);
                if (stop) {
                    return;
                }
                if (chunk.length() <= 0) {
                    remaining.remove(chunk);
                } else {
                    try {
                        object.put(strings[0], chunk);
                    } catch (JSONException e) {
                        new StringBuilder(strings[25]).append(e);
                        Logger.debug();
                        removeBatchAndSave(context, object, chunk, remaining);
                        continue;
                    }
                    try {
                        if (!fillCommonFields(object, context)) {
                            saveBatches(context, object, remaining);
                            return;
                        }
                    } catch (Exception e) {
                        new StringBuilder(strings[30]).append(e);
                        Logger.debug();
                        saveBatches(context, object, remaining);
                        return;
                    }
                    if (object != null) {
                        try {
                            new StringBuilder(strings[29]).append(object.toString(1));
                            Logger.info();
                        } catch (JSONException e) {
                            new StringBuilder(strings[29]).append(object.toString());
                            Logger.info();
                        }
                    }
                    switch (Uploader.send(context, object, true)) {
                        case -5:
                        case -4:
                        case -3:
                        case -2:
                            removeBatchAndSave(context, object, chunk, remaining);
                            break;
                        case -1:
                        case 404:
                        case 429:
                        case 500:
                            saveBatches(context, object, remaining);
                            break;
                        case 200:
                            removeBatchAndSave(context, object, chunk, remaining);
                            break;
                        case 401:
                            resetCache(context);
                            stop = true;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    static void saveObject(Context context, JSONObject object) {
        cache = object;
        writeCache(context, strings[4], object);
    }

    private static String compressAndEncode(String string) {
        String result = null;
        try {
            // Compressing data using GZIP.
            byte[] str = string.getBytes(strings[8]); // Read the bytearray.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(); // Create a output stream for bytes.
            GZIPOutputStream gos = new GZIPOutputStream(bos); // Wrap it into GZIP stream.
            gos.write(str); // Write the string to GZIP stream.
            gos.close(); // Close the stream so the data is flushed into the bytearray stream. (Must be done)
            byte[] zipped = bos.toByteArray(); // Read the bytes from the stream.
            bos.close(); // Close the stream.
            result = Utils.encode(zipped);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
