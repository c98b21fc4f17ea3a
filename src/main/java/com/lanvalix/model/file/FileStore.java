/*
 * Builds the storage paths used by the store subclasses. Most sit under external storage in
 * "mico/<current uid>/"; universal, webview and log paths are shared across users, and databases
 * live under the data directory. getFullPath creates folders as a side effect, and childPath keeps
 * a file name inside its folder. Generated fids join a prefix, "-" and an MD5 hash, and the delete
 * helpers remove folder trees recursively.
 */
package com.lanvalix.model.file;

import android.os.Environment;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.MD5;
import com.lanvalix.common.util.SDCardUtil;
import com.lanvalix.model.service.MeService;

import java.io.File;
import java.io.IOException;

public class FileStore {

	private static final String appRootTag = "mico";
	private static final String sep = "-";
	private static final String DATABASE_TAG   = "databases";
	private static final String UNIVERSAL_TAG = "universal";
	private static final String WEBVIEW_TAG = "webview";
	private static final String LOG = "log";

	/**
	 * The uid is read on every call, so the same request yields a different root after the current
	 * user changes, e.g. <external>/mico/12345/.
	 */
	public static String getRootPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory())
				.append(File.separator).append(appRootTag).append(File.separator)
				.append(MeService.getMeUid()).append(File.separator);
		return sb.toString();
	}

	/**
	 * The result always ends with a separator, e.g. root + "image/thumbnail/", so callers can
	 * append a file name directly.
	 */
	public static String getFullPath(String rootTag, String subTag){
		StringBuilder sb = new StringBuilder(getRootPath());
		sb.append(rootTag).append(File.separator).append(subTag).append(File.separator);
		String appRootPath = sb.toString();
		createDirectory(appRootPath);
		return appRootPath;
	}
	
	protected static void createDirectory(String path) {
		// When storage is not writable no folder is made, but the path is still returned and later
		// writes to it fail.
		if (SDCardUtil.isSDCardWritable()) {
			SDCardUtil.createFolder(path);
		}
	}
	
	/** 数据库存放的根路径 */
	private static String getRootDatabasePath(String dbPackageName) {
		StringBuilder sb = new StringBuilder();
		sb.append(Environment.getDataDirectory()).append(File.separator)
				.append("data").append(File.separator).append(dbPackageName)
				.append(File.separator).append(MeService.getMeUid())
				.append(File.separator);
		return sb.toString();
	}
	
	/** 数据库存放的路径 */
	public static String getDatabasePath(String dbPackageName) {
		StringBuilder sb = new StringBuilder(getRootDatabasePath(dbPackageName));
		sb.append(DATABASE_TAG).append(File.separator);
		String databasePath = sb.toString();
		// The database folder is created without the writable check because it is on internal
		// storage.
		SDCardUtil.createFolder(databasePath);
		return databasePath;
	}

	// 通用图片路径
	public static File getUniversalImageFile() {
		StringBuilder sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory())
				.append(File.separator).append(appRootTag).append(File.separator)
				.append(UNIVERSAL_TAG).append(File.separator);
		String universalPath = sb.toString();
		createDirectory(universalPath);
		return SDCardUtil.createFolder(universalPath);
	}
	
	// webview路径
	public static String getWebviewPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory())
				.append(File.separator).append(appRootTag).append(File.separator)
				.append(WEBVIEW_TAG).append(File.separator);
		String webviewPath = sb.toString();
		createDirectory(webviewPath);
		SDCardUtil.createFolder(webviewPath);
		return webviewPath;
	}

	public static String getLogPath() {
		final StringBuilder sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory()).append(File.separator)
				.append(appRootTag).append(File.separator).append(LOG).append(File.separator);
		// Unlike the other getters, the log folder is not created here.
		return sb.toString();
	}
	
	/**
	 * The name is appended directly, so basePath must end with a separator. Both paths are then
	 * made canonical, and the target must lie strictly below the base: "sub/x.jpg" passes, while
	 * "../x" resolves outside and throws IllegalArgumentException.
	 */
	protected static String childPath(String basePath, String name) {
		String path = basePath + name;
		try {
			String base = new File(basePath).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			if (!target.startsWith(base + File.separator)) {
				throw new IllegalArgumentException("Invalid file name: " + name);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Invalid file name: " + name, e);
		}
		return path;
	}

	/**
	 * The hash covers only the current millisecond, so fids made within the same millisecond with
	 * the same prefix collide.
	 */
	protected static String generateLocalFidWithTimestamp(String prefix, String postfix) {
		final StringBuilder sb = new StringBuilder();
		sb.append(prefix).append(sep)
				  .append(MD5.getMD5(String.valueOf(System.currentTimeMillis())))
				  .append(postfix);
		return sb.toString();
	}

	/**
	 * The same prefix, tag and postfix always give the same fid.
	 */
	protected static String generateLocalFid(String prefix, String tag, String postfix) {
		final StringBuilder sb = new StringBuilder();
		sb.append(prefix).append(sep)
				  .append(MD5.getMD5(tag))
				  .append(postfix);
		return sb.toString();
	}

	/* save net cdn test data */

	public static String getNetCdnTestNearbyTempPath(){
		// Only the user root folder is created; the returned path names an entry inside it.
		createDirectory(getRootPath());
		return getRootPath() + "prefectImageNearby";
	}

	public static String getNetCdnTestMomentTempPath(){
		createDirectory(getRootPath());
		return getRootPath() + "prefectImageMoment";
	}
	
	public static void removeFile(String filePath){
		try {
			File f = new File(filePath);
			// The boolean result and any exception are ignored, so a file that cannot be deleted
			// stays without notice.
			f.delete();
		} catch (Exception e) {
		}
	}

    /**
     * 删除文件夹和文件夹里面的文件
     */
    protected static void delFolder(String path) {
        try {
            // The contents go first because File.delete cannot remove a folder that still holds
            // entries.
            delAllFile(path); // 删除完里面所有内容
            String filePath = path.toString();
            java.io.File myFilePath = new java.io.File(filePath);
            myFilePath.delete(); // 删除空文件夹
        } catch (Exception e) {
        	Ln.e(e);
        }
    }

    /**
     * 删除指定文件夹下所有文件
     * @param path 文件夹完整绝对路径
     */
    private static boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        // A missing path or a plain file deletes nothing here and returns false; delFolder then
        // still calls delete on a plain file.
        if (!file.exists() || !file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // Each subfolder is emptied and then removed through delFolder, and the flag turns
                // true only when at least one subfolder was found.
                delAllFile(path + File.separator + tempList[i]); // 删除文件夹里面的文件
                delFolder(path + File.separator + tempList[i]); // 再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }
}
