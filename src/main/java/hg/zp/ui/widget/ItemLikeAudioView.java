/*
 * Reuses the home audio item unchanged for the current-affairs list; only the two view
 * constructors are added.
 */
package hg.zp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 时政列表的音频Item: the same view as the home audio item
 */
public class ItemLikeAudioView extends ItemHomeAudioView {

    public ItemLikeAudioView(Context context) {
        super(context);
    }

    public ItemLikeAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
