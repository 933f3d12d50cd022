/*
 * Builds a folder layout on external storage, maps download URLs to files in it, and keeps
 * per-user chat logs as JSON text files. The static mRootDir is set only once storage is mounted.
 * Each path getter calls initDirector again while mRootDir is still null, and returns null if
 * storage is absent. Chat logs follow a fixed path: createSDCardDir and createFile give a file
 * path, writeToFile stores a JSON array, and readFromFile loads it back and asks ifCreateNewFile
 * to shrink the file once it reaches 1 MiB. The instance methods readStream and saveFile decode a
 * stream into a Bitmap and write it out as PNG.
 */
package com.obmebex.sdkall.sdk.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.obmebex.sdkall.sdk.entity.AppInfo;
import com.obmebex.sdkall.sdk.entity.ChatMessage;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件服役类
 *
 */
public class FileUtils {
    private static final String CLASS_NAME = FileUtils.class.getSimpleName();

    //SD卡路径
    public static final String DOWNLOAD_DIR = "xxwan";
    // 缓存的文件夹
    public static final String CACHE_DIR = "cache"; // 缓存icon的文件

    //SD卡根目录
    private static File mRootDir;
    static {
        // Runs at class load; if storage is not mounted then, mRootDir stays null until a later
        // getter calls initDirector again.
        initDirector();
    }
    /**
     * 这个是不会被外部类实例化的所以私有化构造器
     */
    private FileUtils() {
    }

    /**
     * 创建存放下载文件的文件夹
     *
     * @function: void
     */
    public static void initDirector() {
        Logger.d(CLASS_NAME, "init director");
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Logger.d(CLASS_NAME, "sdcard not mounted---------------");
            Log.d("wy", "sdcard not mounted -----------");
            return;
        }
        // mRootDir is assigned before the folder is checked, so it stays set even if mkdir fails
        // below; the getters only test it for null.
        mRootDir = new File(Environment.getExternalStorageDirectory(),
                DOWNLOAD_DIR);

        // Accepts an existing entry that is not a plain file, or a newly made folder; mkdir makes
        // only this one level under the storage root.
        if ((mRootDir.exists() && !mRootDir.isFile()) || mRootDir.mkdir()) {
            // ok
        } else {
            Logger.d(CLASS_NAME, "创建xxwan目录失败");
            return;
        }

        // This cache folder is the one used by getCollectionPictureFile and getIconSavedFile, and
        // createSDCardDir builds its chat-log path under the same names.
        File cacheDir = new File(mRootDir, CACHE_DIR);
        if ((cacheDir.exists() && !cacheDir.isFile()) || cacheDir.mkdir()) {
            // mkdir succeed
        } else {
            Logger.d(CLASS_NAME, "创建cache目录失败");
            return;
        }
    }
    /**
     * 返回Apk文件
     */
    public static File getSavedApkFile(String name, String downloadUrl) {
        // Both arguments must be non-empty, and only a URL ending in ".apk" gives a file.
        if (TextUtils.isEmpty(downloadUrl)
                || TextUtils.isEmpty(name)
                || !downloadUrl.endsWith(".apk")) {
            return null;
        }

        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return null;
        }
        if (mRootDir == null) {
            initDirector();
            if (mRootDir == null) {
                return null;
            }
        }

        // One folder per name under the root, e.g. name "pkg" gives <root>/pkg; a plain file
        // already holding that name makes the method return null.
        File cacheDir = new File(mRootDir, name);
        if ((cacheDir.exists() && !cacheDir.isFile()) || cacheDir.mkdir()) {
        } else {
            Logger.d(CLASS_NAME, "创建apk目录失败------------" + name + "|");
            return null;
        }

        String[] urls = downloadUrl.split("/");
        if (urls == null || urls.length == 0) {
            return null;
        }
        String fileName = urls[urls.length - 1].trim();
        File iconFile = new File(cacheDir, fileName);
        return iconFile;
    }

    /**
     * 判断apk文件是否存在
     */
    public static boolean isApkFileexists(File saveFile) {
        if (saveFile == null) {
            return false;
        }
        // Needs a regular file whose name ends in ".apk"; a folder with that name counts as
        // absent.
        if (saveFile.exists() && saveFile.isFile()
                && saveFile.getName().endsWith(".apk")) {
            return true;
        }
        return false;
    }

    /**
     * 获得SD卡根目录
     *
     *
     */
    public static File getRootDir() {
        // Can still return null when storage is not mounted or the folder could not be set up.
        if (mRootDir == null) {
            initDirector();
        }
        return mRootDir;
    }

    /**
     * 返回存放icon文件的路径
     *
     *
     */
    public static File getCollectionPictureFile(String downloadUrl) {
        if (!isMounted() || downloadUrl == null) {
            return null;
        }
        if (mRootDir == null) {
            initDirector();
            if (mRootDir == null) {
                return null;
            }
        }

        // The cache folder is made here if initDirector stopped before creating it.
        File cacheDir = new File(mRootDir, CACHE_DIR);
        if ((cacheDir.exists() && !cacheDir.isFile()) || cacheDir.mkdir()) {
            // ok
        } else {
            return null;
        }

        // A URL made only of slashes splits to an empty array and gives null; otherwise the last
        // segment is the file name, e.g. ".../img/a.png" gives <root>/cache/a.png.
        String[] urls = downloadUrl.split("/");
        if (urls == null || urls.length == 0) {
            return null;
        }
        String fileName = urls[urls.length - 1];
        File iconFile = new File(cacheDir, fileName);
        return iconFile;
    }
    /**
     * 表明sd卡是否可用
     * @return
     */
    public static boolean isMounted(){
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
    /**
     * 判断文件是否存在
     */
    public static boolean isEistFile(File f){
        // f must not be null, or this throws NullPointerException.
        return f.exists();
    }

    public static void toastNoMounted(){
    }
    /**
     * 在手机内存中生成txt文件
     * @param login_name
     * 根据用户登录名 生成不同的文件
     * @return
     */
    public static String createSDCardDir(String login_name,Activity mActivity) {
        String nativePackageName = mActivity.getPackageName();
        // Falls back to the app's private data folder when storage is not mounted; otherwise uses
        // <storage>/xxwan/cache/<package>, the same names as DOWNLOAD_DIR and CACHE_DIR.
        String filePath = "/data/data/" + nativePackageName;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // 如果挂载到了SD卡，可以获得SD卡目录
            File sdDir = Environment.getExternalStorageDirectory();
            filePath = sdDir.getPath() + File.separator +"xxwan"+File.separator+"cache"+File.separator+nativePackageName;
        }
        File path = new File(filePath);
        String txtName = null;
        if (!path.exists()) {
            // mkdirs creates every missing parent; its result is unchecked, so the isDirectory
            // test below decides whether a path is returned.
            path.mkdirs();
        }
        if (path.isDirectory()) {
            txtName = createFile(filePath, login_name);
        }
        // Null when the folder could not be made.
        return txtName;
    }
    /**
     * 在指定目录创建txt文件
     * @param filePath
     * @param login_name
     * @return
     */
    public static String createFile(String filePath, String login_name) {
        // E.g. folder /x and login name "42" give /x/42.txt.
        filePath = filePath + File.separator + login_name + ".txt";
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                if (Logger.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        // The path is returned even when createNewFile failed, so it may name a file that does not
        // exist.
        return filePath;
    }
    /**
     *
     * 单个聊天信息写入txt文件
     */
    public static void writeToFile(ChatMessage msg, String filename) {
        // FileOutputStream truncates the file, so afterwards it holds only this message as a
        // one-element JSON array.
        try (FileOutputStream fos = new FileOutputStream(filename)) {
            String json = getTextFromJson(msg);
            fos.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            if (Logger.DEBUG) {
                e.printStackTrace();
            }
        }
    }
    /**
     *
     * 多个聊天信息写入txt文件
     */
    public static void writeToFile(List<ChatMessage> msg_list, String filename) {
        // Overwrites the whole file with the list as one JSON array; readFromFile uses this to
        // write back the messages it kept.
        try (FileOutputStream fos = new FileOutputStream(filename)) {
            String json = getTextFromJson(msg_list);
            fos.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (FileNotFoundException e) {
            if (Logger.DEBUG) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            if (Logger.DEBUG) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (Logger.DEBUG) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 把单个聊天信息格式化成String
     *
     * @param chat
     * @return
     */
    public static String getTextFromJson(ChatMessage chat) {
        // The single message is wrapped in an array so the file has the same format as the list
        // version and can be parsed by readFromFile.
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("direction", chat.getDirection());
            object.put("userName", chat.getUserName());
            object.put("time", chat.getTime());
            object.put("content", chat.getContent());
            object.put("flag", chat.getFlag());
        } catch (JSONException e) {
            if (Logger.DEBUG) {
                e.printStackTrace();
            }
        }
        // The object is added even if a put failed, holding only the fields set before the
        // failure.
        array.put(object);
        return array.toString();
    }
    /**
     * 把多条聊天信息格式化成String
     *
     * @param chat_list
     * @return
     */
    public static String getTextFromJson(List<ChatMessage> chat_list) {
        JSONArray array = new JSONArray();
        int length = chat_list.size();
        for (int i = 0; i < length; i++) {
            ChatMessage chat = chat_list.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put("direction", chat.getDirection());
                object.put("userName", chat.getUserName());
                object.put("time", chat.getTime());
                object.put("content", chat.getContent());
                object.put("flag", chat.getFlag());
                // Unlike the single-message version, an object is added only when all five puts
                // succeed.
                array.put(object);
            } catch (JSONException e) {
                if (Logger.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return array.toString();
    }
    /**
     * 从txt文件读数据
     *
     * @param userId
     * @param filename
     * @param mActivity
     * @return
     */
    public static List<ChatMessage> readFromFile(int userId, String filename,
                                                 Activity mActivity) {
        // The result is never null: a null name, a missing file, unreadable or empty content, or
        // text that is not a JSON array all give an empty list.
        String value = null;
        List<ChatMessage> msgList = new ArrayList<ChatMessage>();
        if (null == filename) {
            return msgList;
        }
        File file = new File(filename);
        if (!file.exists() || !file.isFile()) {
            return msgList;
        }
        ByteArrayOutputStream outputStream = null;
        FileInputStream inputStream = null;
        try {
            byte buffer[] = new byte[1024];
            inputStream = new FileInputStream(filename);
            outputStream = new ByteArrayOutputStream();
            int count;

            // Reads the whole file into memory, 1024 bytes at a time.
            while ((count = inputStream.read(buffer)) != -1)
                outputStream.write(buffer, 0, count);

            value = new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
            JSONArray jsonArray;
            if (!TextUtils.isEmpty(value)) {
                try {
                    // Text that does not parse as a JSON array is treated as an empty array.
                    jsonArray = new JSONArray(value);
                } catch (JSONException e) {
                    if (Logger.DEBUG) {
                        e.printStackTrace();
                    }
                    jsonArray = new JSONArray();
                }
            } else {
                jsonArray = new JSONArray();
            }
            int len = jsonArray.length();
            // With more than 30 entries the loop reads indexes len - 30 up to len, e.g. len 40
            // gives 10 to 40; an index with no entry throws JSONException, which the catch skips.
            if (len > 30) {
                // 只读取最后的聊天记录
                for (int i = 30; i >= 0; i--) {
                    try {
                        JSONObject object = jsonArray.getJSONObject(len - i);
                        ChatMessage chat = new ChatMessage();
                        // getInt and getString throw on a missing or mistyped key, so such an
                        // entry is skipped whole.
                        chat.setDirection(object.getInt("direction"));
                        chat.setUserName(object.getString("userName"));
                        chat.setTime(object.getString("time"));
                        chat.setContent(object.getString("content"));
                        chat.setFlag(object.getInt("flag"));
                        msgList.add(chat);
                    } catch (JSONException e) {
                        if (Logger.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                for (int i = 0; i < len; i++) {
                    try {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ChatMessage chat = new ChatMessage();
                        chat.setDirection(object.getInt("direction"));
                        chat.setUserName(object.getString("userName"));
                        chat.setTime(object.getString("time"));
                        chat.setContent(object.getString("content"));
                        chat.setFlag(object.getInt("flag"));
                        msgList.add(chat);
                    } catch (JSONException e) {
                        if (Logger.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // After parsing, a file of 1 MiB or more is deleted and recreated, and the messages
            // just read are written back, so the log keeps only those entries.
            if (ifCreateNewFile(userId, file, mActivity)) {
                writeToFile(msgList, filename);
            }
        } catch (FileNotFoundException e) {
            if (Logger.DEBUG) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (Logger.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            // Both streams are closed here whether reading succeeded or failed.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                if (Logger.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return msgList;
    }
    /**
     * 文件超过1M时删除并重新创建
     *
     * @param userId
     * @param myfile
     * @param mActivity
     * @return
     */
    public static boolean ifCreateNewFile(int userId, File myfile,
                                          Activity mActivity) {
        boolean ifCreate = false;
        long size = myfile.length();
        // 1024 * 1024 = 1,048,576 bytes. createSDCardDir makes the new empty file from
        // String.valueOf(userId), e.g. 42.txt; ifCreate reports only whether the delete succeeded.
        if (size >= 1024 * 1024) {
            ifCreate = myfile.delete();
            createSDCardDir(String.valueOf(userId), mActivity);
        }
        return ifCreate;
    }
    /**
     * 返回存放icon文件的路径 _userId_...
     *
     *
     */
    public static File getIconSavedFile(int userId, String downloadUrl) {
        if (!isMounted() || downloadUrl == null) {
            return null;
        }
        if (mRootDir == null) {
            initDirector();
            if (mRootDir == null) {
                return null;
            }
        }

        File cacheDir = new File(mRootDir, CACHE_DIR);
        // E.g. userId 7 and ".../a/icon.png" give "_7_icon.png"; a URL with no "/" makes
        // lastIndexOf return -1, so the whole URL is used.
        String fileName = "_" + userId + "_"
                + downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        // Unlike getCollectionPictureFile, this method does not create the cache folder.
        File iconFile = new File(cacheDir, fileName);
        return iconFile;
    }

    /**
     * 返回Apk文件
     */
    public static File getSavedApkFile(AppInfo appInfo, String downloadUrl) {
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return null;
        }
        if (mRootDir == null) {
            initDirector();
            if (mRootDir == null) {
                return null;
            }
        }

        // These argument checks run only after the mount and root checks have passed.
        if (appInfo == null || downloadUrl == null) {
            return null;
        }

        // One folder per package name, made here if it is missing.
        File cacheDir = new File(mRootDir, appInfo.packageName);
        if ((cacheDir.exists() && !cacheDir.isFile()) || cacheDir.mkdir()) {
            // ok
        } else {
            return null;
        }

        String[] urls = downloadUrl.split("/");
        if (urls == null || urls.length == 0) {
            return null;
        }
        String fileName = urls[urls.length - 1];
        // The extension of the last segment is dropped, if it has one. Package "com.x",
        // versionCode 3 and ".../game.zip" give "com.x_3_game.apk".
        if (fileName.contains(".")) {
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
        }
        File iconFile = new File(cacheDir, appInfo.packageName + "_"
                + appInfo.versionCode + "_" + fileName + ".apk");
        return iconFile;
    }

    /*
     * 从流中读取数据
     */
    public byte[] readStream(InputStream inStream) throws Exception {
        // 创建一个Buffer字符串
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // 每次读取的字符串长度，如果为-1，代表全部读取完毕
        byte[] buffer = new byte[1024];
        // 使用一个输入流从buffer里把数据读取出来
        int len;
        // Reads to the end of the stream and then closes it, so the caller cannot reuse inStream.
        while ((len = inStream.read(buffer)) != -1) {
            // 用输出流往buffer里写入数据，中间参数代表从哪个位置开始读，len代表读取的长度
            outStream.write(buffer, 0, len);
        }
        // 关闭输入流
        outStream.close();
        inStream.close();
        // 把outStream里的数据写入内存
        return outStream.toByteArray();
    }

    // 保存文件
    public void saveFile(Bitmap bm, File file) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(file));
        try {
            // PNG is lossless, so Bitmap.compress ignores the quality value 80.
            bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
            bos.flush();
        } finally {
            // Closing in finally releases the file even if compress throws.
            bos.close();
        }
    }

    public void saveFile(InputStream inStream, File file) {
        try {
            byte[] data = readStream(inStream);
            // Any failure, including data that does not decode into a bitmap, is caught and
            // printed; the caller is not told.
            Bitmap mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            saveFile(mBitmap, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
