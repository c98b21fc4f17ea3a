/*
 * Either shows an image view and loads its image through LocalImageLoader, or hides it with GONE
 * so it takes no layout space. A view for which Utils.isNull is true is left alone.
 */
package widget.ui.view;

import android.view.View;
import android.widget.ImageView;

import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;

public class ViewVisibleUtils {

    public static void setImageViewVisibleGone(ImageView imageView, boolean isVisible, int resId){
        if(!Utils.isNull(imageView)){
            if (isVisible) {
                imageView.setVisibility(View.VISIBLE);
                LocalImageLoader.setImageResource(imageView,resId);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

}
