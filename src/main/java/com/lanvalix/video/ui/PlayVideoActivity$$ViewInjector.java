/*
 * Binds the views of the play-video layout to the fields of a PlayVideoActivity and clears them
 * again. inject runs the base class's injector first, then looks up each of five ids through the
 * finder. For each id it throws IllegalStateException when the view is absent, and otherwise casts
 * the view to the field's widget type and stores it. The play icon also gets a click listener that
 * calls togglePlayback. reset undoes inject by calling the base reset and nulling the same five
 * fields.
 */
package com.lanvalix.video.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class PlayVideoActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final PlayVideoActivity target, Object source) {
		// Base bindings are done first, so fields declared on the parent are set before this
		// class's own.
		BaseActivity$$ViewInjector.inject(finder, target, source);

		View view;
		view = finder.findById(source, R.id.video_play_iv);
		// A missing view fails here, rather than leaving a null field that the activity's show and
		// toggle methods would dereference later.
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624661' for field 'video_play_iv' and method 'onPlay' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.playButton = (ImageView) view;
		// Taps on the play icon go to togglePlayback; target is final so this anonymous listener
		// can capture it.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				target.togglePlayback();
			}
		});

		view = finder.findById(source, R.id.video_thumbnail_iv);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624660' for field 'video_thumbnail_iv' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.thumbnailView = (ImageView) view;

		view = finder.findById(source, R.id.video_download_progress);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624659' for field 'video_download_progress' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.downloadProgress = (ProgressBar) view;

		view = finder.findById(source, R.id.video_play_lv);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624658' for field 'video_play_lv' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.playerContainer = (FrameLayout) view;

		view = finder.findById(source, R.id.profile_header);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131624657' for field 'profile_header' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.profileHeader = (FrameLayout) view;
	}

	public static void reset(PlayVideoActivity target) {
		// Drops every view reference that inject set, the base class's included, so the activity
		// no longer holds them.
		BaseActivity$$ViewInjector.reset(target);
		target.playButton = null;
		target.thumbnailView = null;
		target.downloadProgress = null;
		target.playerContainer = null;
		target.profileHeader = null;
	}
}
