/*
 * Serves a content provider under the com.lanvalix.provider authority whose only working call is
 * getType: for the URI user/1 it returns the current user's JSON from ProviderUtils, and every
 * other URI gets null. Query and insert return null, and delete and update return 0.
 */
package com.lanvalix.sys.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.lanvalix.common.logger.Ln;

public class MicoProvider extends ContentProvider  {

	private static final UriMatcher uriMatcher;
		
	/**
	 * 用户资料列表
	 */
	private static final int USER_LIST=1;
	/**
	 * 用户资料详情
	 */
	private static final int USER_DETAIL=2;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.lanvalix.provider", "user", USER_LIST);
		// The # wildcard matches only a numeric last segment, so user/1 gives USER_DETAIL and
		// user/abc gives NO_MATCH.
		uriMatcher.addURI("com.lanvalix.provider", "user/#", USER_DETAIL);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		
		try {
			switch (uriMatcher.match(uri)) {
			case USER_LIST:
				break;
			case USER_DETAIL:
				// Any id other than 1 falls through into default and breaks, so getType returns
				// null.
				if (ContentUris.parseId(uri)==1L) {
					return ProviderUtils.buildUserJson();
				}
			default:
				break;
			}
		} catch (Throwable e) {
			Ln.e(e);
		}
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
