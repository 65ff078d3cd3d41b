/*
 * Builds the game's file locations from an Android Context: the app-specific external files
 * directory is the storage root, and the internal cache directory holds downloads. The deletion
 * helpers remove a single file or a whole directory tree from the bottom up.
 */
package com.zallelin.storage;

import android.content.Context;

import java.io.File;

/**
 * Where the game keeps its files: the stored pictures and puzzles under the storage directory, and
 * downloads in the cache.
 */
public class AppDirectory {

	public static String getStorageDirectoryPath(Context context) {
		// Passing null to getExternalFilesDir gives the app's own external directory with no type
		// subfolder.
		return context.getExternalFilesDir(null).getAbsolutePath();
	}

	/**
	 * Ends in "/" and holds pictures/ and puzzles/.
	 */
	public static String getBasePath(Context context) {
		return getStorageDirectoryPath(context) + "/";
	}

	public static String getCacheDirectoryPath(Context context) {
		return context.getCacheDir().getAbsolutePath();
	}

	/**
	 * Downloaded pictures go to the cache, so a reset removes them too.
	 */
	public static String getDirectoryPath(Context context) {
		return getCacheDirectoryPath(context);
	}

	public static boolean deleteFile(File file) {
		return file.delete();
	}

	/**
	 * Deletes the directory with all its contents.
	 */
	public static boolean deleteDirectory(File directory) {
		// listFiles returns null when the path is not a directory or can't be read. In that case
		// only the path itself is deleted.
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					// Children are removed first because File.delete fails on a non-empty
					// directory. Results for the children are ignored, so any failure shows up
					// only as false from the final delete.
					deleteDirectory(file);
				} else {
					deleteFile(file);
				}
			}
		}
		return deleteFile(directory);
	}
}
