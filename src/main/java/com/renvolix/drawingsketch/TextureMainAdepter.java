package com.renvolix.drawingsketch;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Sketch_Art's Natural and Texture lists. Rows, highlight and the index split (five bundled
 * drawables, then the downloaded files) are BlendEffectAdeptyer's; only the listener differs, so
 * every tap is handed on to setOverLay.
 */
public class TextureMainAdepter extends BlendEffectAdeptyer {

    public TextureMainAdepter(Activity activity, List<Integer> staticimg, ArrayList<String> arrayList, setOverLay listener) {
        super(activity, staticimg, arrayList, listener::setOverLay);
    }

    public interface setOverLay {
        /**
         * A bundled row reports its drawable id with a null imgPath. A downloaded row reports -1
         * with its file path.
         */
        void setOverLay(Integer img, String imgPath);
    }
}
