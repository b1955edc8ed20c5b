/*
 * Builds file names for cached files from URLs and paths, and saves downloaded bytes to disk by
 * way of a temporary file. It also prunes an image cache directory. deleteOldInfoCardImgs gathers
 * the names of images still referenced by items of certain display types. Each such image
 * contributes its MD5 name plus a timestamped temp variant. That list goes to
 * deleteExcludeNameListAsync, which deletes every other entry in the directory on a background
 * thread.
 */
package a.a.a.tbl.a.infostream;

import sdk.lib.base.tbl.feed.infostream.appdownload.AppDownloadConstant;
import sdk.lib.base.tbl.feed.infostream.common.debug.DebugLogUtil;
import sdk.lib.base.tbl.feed.infostream.common.util.FileUtils;
import sdk.lib.base.tbl.feed.infostream.common.util.MD5Util;
import a.a.a.tbl.a.infostream.entity.InfoStreamNewsBean;
import a.a.a.tbl.a.infostream.entity.NewsCardItem;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StoreManager {

    public static final String TMP_POSTFIX = "_tmp";
    private static final String TAG = "StoreManager";
    private static final int MAX_FILE_NAME_LENGTH = 200;

    /**
     * 根据传入的文件路径，生成一个临时路径。在原有路径基础上，增加"_tmp"结尾，再加上时间戳。
     *
     * @param path 原有路径
     * @return 临时的路径
     */
    public static String constructTempFileNameWithTimeStamp(String path) {
        if (path == null || path.equals("")) {
            return null;
        }
        // Null or empty input gives null. Otherwise "_tmp" and the current time in milliseconds
        // are appended, so "/a/b.png" becomes "/a/b.png_tmp" followed by digits.
        return path + TMP_POSTFIX + System.currentTimeMillis();
    }

    /**
     * 将url转换成合法的文件名
     */
    public static String constructValidFileNameByUrl(String url) {
        if (url == null) {
            return url;
        }
        String fileName = url.replaceAll("[^A-Za-z0-9.]", "_");
        if (fileName.length() > MAX_FILE_NAME_LENGTH) {
            // Keeps the last 200 characters. A 250-character name is cut from index 50, so the end
            // of the URL survives rather than the start.
            fileName = fileName.substring(fileName.length() - MAX_FILE_NAME_LENGTH);
        }
        return fileName;
    }

    protected static void deleteExcludeNameListAsync(String dir, final Collection<String> excludeNames) {
        File rootFile = new File(dir);
        // Listing and filtering run on the caller's thread, matching exact file names. listFiles
        // returns null when dir is missing or is not a directory, and then nothing is deleted.
        File[] res = rootFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return !excludeNames.contains(filename);
            }
        });

        if (res != null && res.length != 0) {
            final File[] toDeleteFiles = res;
            // Each call starts a new thread that nobody joins, so the method returns before the
            // files are gone.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (File f : toDeleteFiles) {
                        DebugLogUtil.d(TAG, "deleteExcludeNameListAsync path = " + f.getAbsolutePath());
                        FileUtils.delete(f.getAbsolutePath());
                    }
                }
            }).start();
        }
    }

    public static void deleteOldInfoCardImgs(List<NewsCardItem> itemList, String dir) {
        if (itemList == null || itemList.isEmpty()) {
            DebugLogUtil.d(TAG, "deleteOldInfoCardImgs no data.");
            return;
        }
        // An empty list returns early. A non-empty list in which no item qualifies gives an empty
        // exclusion list, so every entry in dir gets deleted.
        deleteExcludeNameListAsync(dir, getInfoCardImgFileNames(itemList, dir));
    }

    public static boolean existDownloadApp(String url) {
        String path = AppDownloadConstant.getDownloadAppCache() + File.separator + constructValidFileNameByUrl(url);
        return FileUtils.exists(path);
    }

    private static ArrayList<String> getInfoCardImgCachePath(String dir, InfoStreamNewsBean newsCardItem) {
        ArrayList<String> result = new ArrayList<>();
        // dir is only checked for emptiness here. The returned entries are bare file names, not
        // paths.
        if (newsCardItem == null || TextUtils.isEmpty(dir)) {
            DebugLogUtil.d(TAG, "getImgCachePath return null.");
            return result;
        }
        int imgNum = newsCardItem.getImages().size();
        for (int i = 0; i < imgNum; i++) {
            String temp = MD5Util.getMD5String(newsCardItem.getImages().get(i));
            result.add(temp);
            result.add(constructTempFileNameWithTimeStamp(temp));
        }
        return result;
    }

    private static ArrayList<String> getInfoCardImgFileNames(List<NewsCardItem> itemList, String dir) {
        ArrayList<String> result = new ArrayList<>();
        for (NewsCardItem n : itemList) {
            if (!(n instanceof InfoStreamNewsBean)) {
                DebugLogUtil.d(TAG, "getInfoCardImgFileNames continue;");
                continue;
            }
            InfoStreamNewsBean newsCardItem = (InfoStreamNewsBean) n;
            int d = newsCardItem.getDisplay();
            // Only items whose display code is 2, 3, 4, 5, 6 or 9 have their images kept. Images
            // of every other item are left for deletion.
            if (d == 2 || d == 3 || d == 4 || d == 5 || d == 6 || d == 9) {
                result.addAll(getInfoCardImgCachePath(dir, newsCardItem));
            }
        }
        DebugLogUtil.d(TAG, "getInfoCardImgFileNames size = " + result.size());
        return result;
    }

    /**
     * 将传入的bytes经由临时文件存入path指定的本地文件。
     *
     * @param bytes    需要存入本地文件的bytes
     * @param destPath 要存储的位置（文件系统绝对路径）
     * @return 是否成功, true为成功
     */
    public static boolean saveDownloadFile(byte[] bytes, String destPath) {
        // The temp path is derived from destPath, so a null or empty destPath passes a null temp
        // path to writeBytesToTempFile.
        return FileUtils.writeBytesToTempFile(bytes,
                constructTempFileNameWithTimeStamp(destPath), destPath);
    }
}
