/*
 * Shows a background image and opens the sticker download page when either of its two clickable
 * areas is tapped. onCreateView inflates the layout, injects the views and then loads the
 * background bitmap into imageView. onDestroy recycles that bitmap and drops both references.
 */
package widget.emoji.ui.sm;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.image.loader.LocalImageLoader;

import widget.emoji.store.SMasterService;

public class SMasterLoadFragment extends Fragment {

    /**
     * This field is package-private so the view injector can assign it during ButterKnife.inject;
     * reset sets it back to null.
     */
    ImageView imageView;

    Bitmap bitmap;

    public static SMasterLoadFragment newInstance() {
        SMasterLoadFragment fragment = new SMasterLoadFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.footer_fragment_sm_load, container, false);
        ButterKnife.inject(this, view);
        // The returned bitmap is kept so onDestroy can recycle the same instance that was shown.
        bitmap = LocalImageLoader.showResourceBitmap(imageView, R.drawable.sm_load_bg);
        return view;
    }
    
    public void openPanel() {
    	// The fixed second argument is passed unchanged to the download page opener.
    	SMasterService.openDownloadPage(SMasterLoadFragment.this.getActivity(), "\u804a\u5929\u9762\u677f");
    }


    public void onLoadButtonClick() {
    	this.openPanel();    	
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalImageLoader.recycleBitmapAndClear(bitmap, imageView);
        bitmap = null;
        imageView = null;
    }
}
