/*
 * Builds cache file names, checks for and saves downloaded files, and prunes an image cache
 * folder. URLs become file names by replacing unsafe characters, and image strings become names
 * through MD5Util. Pruning collects the names of images still needed by the current news cards,
 * then deletes every other file in the folder on a new background thread. Saving a download goes
 * through a timestamped temporary name together with the final name.
 */
package a.a.a.tbl.a.a.infostream;

import a.a.a.tbl.a.a.infostream.appdownload.AppDownloadConstant;
import a.a.a.tbl.a.a.infostream.common.debug.DebugLogUtil;
import a.a.a.tbl.a.a.infostream.common.util.FileUtils;
import a.a.a.tbl.a.a.infostream.common.util.MD5Util;
import a.a.a.tbl.a.a.infostream.entity.InfoStreamNewsBean;
import a.a.a.tbl.a.a.infostream.entity.NewsCardItem;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StoreManager {

    private static final int MAX_FILE_NAME_LENGTH = 200;
    private static final String TAG = "StoreManager";
    public static final String TMP_POSTFIX = "_tmp";

    /**
     * This returns null for a null or empty name. Otherwise it appends the literal "_tmp" (the
     * same text as TMP_POSTFIX) and the current time in milliseconds, so "abc" at time 12345 gives
     * "abc_tmp12345", and each call can return a different name.
     */
    public static String constructTempFileNameWithTimeStamp(String fileName) {
        if (fileName == null || fileName.equals("")) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder(fileName);
        stringBuilder.append("_tmp");
        stringBuilder.append(System.currentTimeMillis());
        return stringBuilder.toString();
    }

    public static String constructValidFileNameByUrl(String url) {
        if (url == null)
            return url;
        url = url.replaceAll("[^A-Za-z0-9.]", "_");
        if (url.length() > MAX_FILE_NAME_LENGTH) {
            url = url.substring(url.length() - MAX_FILE_NAME_LENGTH);
        }
        return url;
    }

    protected static void deleteExcludeNameListAsync(String dirPath, final Collection<String> excludeFileNames) {
        File dir = new File(dirPath);
        // The filter compares bare file names, so excludeFileNames must hold names without
        // directories, and it must not be null.
        final File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return !excludeFileNames.contains(filename);
            }
        });

        // listFiles returns null when the folder is missing or cannot be listed, and in that case
        // nothing is deleted.
        if (files == null || files.length == 0) {
            return;
        }

        // The listing happens on the calling thread and only the deletion runs on a new thread, so
        // this method returns before any file is gone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (File file : files) {
                    DebugLogUtil.d(TAG, "deleteExcludeNameListAsync path = " + file.getAbsolutePath());
                    FileUtils.delete(file.getAbsolutePath());
                }
            }
        }).start();
    }

    /**
     * A null or empty card list returns early, so it never clears the cache folder.
     */
    public static void deleteOldInfoCardImgs(List<NewsCardItem> cardList, String cachePath) {
        if (cardList == null || cardList.isEmpty()) {
            DebugLogUtil.d(TAG, "deleteOldInfoCardImgs no data.");
            return;
        }
        // Only images from cards with the display types checked below are kept, and every other
        // file in cachePath is deleted.
        Collection<String> validNames = getInfoCardImgFileNames(cardList, cachePath);
        deleteExcludeNameListAsync(cachePath, validNames);
    }

    public static boolean existDownloadApp(String url) {
        // The path is the app download cache folder plus the sanitized URL name, the same naming
        // that constructValidFileNameByUrl gives elsewhere.
        return FileUtils.exists(AppDownloadConstant.getDownloadAppCache() + File.separator + constructValidFileNameByUrl(url));
    }

    /**
     * Returns an empty list, never null. Each image adds its MD5 name and a timestamped temp
     * variant, as bare file names. cachePath must not be empty, and getImages() must not be null.
     */
    private static ArrayList<String> getInfoCardImgCachePath(String cachePath, InfoStreamNewsBean card) {
        ArrayList<String> result = new ArrayList<>();
        if (card == null || TextUtils.isEmpty(cachePath)) {
            DebugLogUtil.d(TAG, "getImgCachePath return null.");
            return result;
        }
        int totalImages = card.getImages().size();
        for (int i = 0; i < totalImages; i++) {
            // The cached file name is MD5Util.getMD5String of the image string, so it has to match
            // whatever name the image cache uses when it writes the file.
            String imgPath = MD5Util.getMD5String(card.getImages().get(i));
            result.add(imgPath);
            result.add(constructTempFileNameWithTimeStamp(imgPath));
        }
        return result;
    }

    private static ArrayList<String> getInfoCardImgFileNames(List<NewsCardItem> baseInfoCards, String cachePath) {
        ArrayList<String> result = new ArrayList<>();
        // Items that are not InfoStreamNewsBean add no names, so nothing of theirs is protected
        // from deletion.
        for (NewsCardItem cardItem : baseInfoCards) {
            if (!(cardItem instanceof InfoStreamNewsBean)) {
                DebugLogUtil.d(TAG, "getInfoCardImgFileNames continue;");
                continue;
            }

            InfoStreamNewsBean card = (InfoStreamNewsBean) cardItem;
            int displayType = card.getDisplay();
            // only these display types keep cached images
            if (displayType == 2
                    || displayType == 3
                    || displayType == 4
                    || displayType == 5
                    || displayType == 6
                    || displayType == 9) {
                result.addAll(getInfoCardImgCachePath(cachePath, card));
            }
        }
        DebugLogUtil.d(TAG, "getInfoCardImgFileNames size = " + result.size());
        return result;
    }

    public static boolean saveDownloadFile(byte[] data, String fileName) {
        // A null or empty fileName gives a null temporary name, and the boolean returned is
        // whatever FileUtils.writeBytesToTempFile reports.
        return FileUtils.writeBytesToTempFile(data, constructTempFileNameWithTimeStamp(fileName), fileName);
    }
}
