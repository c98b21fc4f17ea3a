/*
 * Shows a small, non-interactive preview popup for one paster, 110 dp square. A GIF paster
 * animates through GifDrawable and a static one is decoded from its file. When the original file
 * is missing, a GIF preview shows a progress bar and asks AsyncEventManager for the file, while a
 * static one shows its cover image instead. The popup is also an Otto subscriber: once registered
 * on the bus, gifDownloadSccess receives PasterGifDownloadEvent and compares the event's file with
 * pasterPath, the path set by the latest showPaster call, before swapping in the animation.
 */
package widget.emoji.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.EmojiPicLoader;
import com.lanvalix.model.emoji.PasterItem;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.file.ResourceStore;
import com.lanvalix.sys.event.AsyncEventManager;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 动态表情popupwindow
 */
public class PasterPopupWindow extends PopupWindow {
	private GifImageView gifView;
	private ImageView staticView;
	private ProgressBar progressBar;

	/**
	 * Written by each showPaster call. The download handler only applies a downloaded file whose
	 * absolute path equals this value, so a download for an earlier preview is not displayed.
	 */
	private String pasterPath;

	public PasterPopupWindow(Context context) {
		super(context);
		// Sizes are in dp converted to pixels; for example, a density of 2.0 gives 110 * 2.0 = 220
		// px per side.
		float scale = context.getResources().getDisplayMetrics().density;
		setWidth((int) (110 * scale));
		setHeight((int) (110 * scale));
		View view = View.inflate(context, R.layout.popup_smily_grid, null);

		gifView = (GifImageView) view.findViewById(R.id.smily_grid_popupwindow_gif_view);
		staticView = (ImageView) view.findViewById(R.id.smily_grid_popupwindow_static_view);
		progressBar = (ProgressBar) view.findViewById(R.id.smily_grid_popupwindow_gif_pb);

		setContentView(view);

		// Touch and key focus stay with the window underneath, so showing the preview does not
		// interrupt gestures on the grid.
		setTouchable(false);
		setFocusable(false);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.smily_grid_popupwindow_bg));
	}

	public void showPaster(PasterItem item) {
		// If the resolved path is empty, none of the views change, and whatever the previous
		// preview showed stays on screen.
		pasterPath = ResourceStore.getEmojiOriginPath(item.pasterPackId, item.pasterFid);
		if (!Utils.isEmptyString(pasterPath)) {
			progressBar.setVisibility(View.INVISIBLE);
			File file = new File(pasterPath);
			// A zero-length file counts as missing and falls through to the download or cover
			// branch.
			if (file.exists() && file.isFile() && file.length() > 0) {
				try {
					if (item.pasterType == PasterType.PASTER_GIF) {
						// 显示gif图
						gifView.setVisibility(View.VISIBLE);
						staticView.setVisibility(View.GONE);
						// This constructor throws IOException when the file can't be read. The
						// catch below only logs it, and the GIF view has already been made
						// visible.
						GifDrawable drawable = new GifDrawable(pasterPath);
						drawable.start();
						gifView.setImageDrawable(drawable);
					} else if (item.pasterType == PasterType.PASTER_STATIC) {
						// 显示静态图
						staticView.setVisibility(View.VISIBLE);
						gifView.setVisibility(View.GONE);
						Drawable gifDrawable = Drawable.createFromPath(pasterPath);
						staticView.setImageDrawable(gifDrawable);
					}
				} catch (IOException e) {
					Ln.e(e);
				}
			} else {
				// An empty cover id leaves the views untouched for both types, including the GIF
				// download case that does not otherwise use the cover.
				String coverUrl = item.pasterCoverFid;
				if (!Utils.isEmptyString(coverUrl)) {
					try {
						if (PasterType.PASTER_GIF == item.pasterType) {
							// 显示进度条并下载gif图
							progressBar.setVisibility(View.VISIBLE);
							gifView.setVisibility(View.GONE);
							staticView.setVisibility(View.GONE);
							// The result is shown later by gifDownloadSccess when a
							// PasterGifDownloadEvent whose file matches pasterPath is posted.
							AsyncEventManager.sendPaster(true, pasterPath,
									item.pasterFid, item.pasterType);
						} else if (PasterType.PASTER_STATIC == item.pasterType) {
							// 显示静态图封面
							staticView.setVisibility(View.VISIBLE);
							gifView.setVisibility(View.GONE);
							// Static pasters without a local original show only their cover image;
							// no download of the original is started here.
							EmojiPicLoader.loadEmojiPic(coverUrl, staticView);
						}
					} catch (Throwable e) {
						Ln.e("PasterImageShow setPasterImageView fail", e);
					}
				}
			}

		}
	}

	/**
	 * Otto delivers this only while the popup is registered on the bus. Events that arrive while
	 * it is hidden are ignored. While it is showing, the progress bar is hidden after any event,
	 * even one whose file does not match.
	 */
	@Subscribe
	public void gifDownloadSccess(PasterGifDownloadEvent event) {
		if (isShowing()) {
			try {
				if (pasterPath.equals(event.file.getAbsolutePath())) {
					GifDrawable gifDrawable = new GifDrawable(event.file);
					gifDrawable.start();
					gifView.setImageDrawable(gifDrawable);
					gifView.setVisibility(View.VISIBLE);
				}
			} catch (IOException e) {
				Ln.e(e);
			}

			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Carries the downloaded file; the package-private field is read directly by the handler
	 * above.
	 */
	public static class PasterGifDownloadEvent {
		File file;

		public PasterGifDownloadEvent(File file) {
			this.file = file;
		}
	}
}
