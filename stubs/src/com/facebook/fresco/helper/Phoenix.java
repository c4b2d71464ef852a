// Stand-in for fresco-helper (com.facebook.fresco.helper), written from the app's calls; Fresco does the work.
package com.facebook.fresco.helper;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Loads a URL into a SimpleDraweeView through Fresco.
 */
public class Phoenix {
    private final SimpleDraweeView view;

    private Phoenix(SimpleDraweeView view) {
        this.view = view;
    }

    /** Fresco on Java buffers and the Java transcoder rather than native code, so that it also runs on a plain JVM. */
    public static void init(Context context) {
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
    }

    public static Phoenix with(SimpleDraweeView view) {
        return new Phoenix(view);
    }

    /** Blurring is cosmetic and needs Fresco's native filters: the image is shown as it is. */
    public Phoenix setNeedBlur(boolean needBlur) {
        return this;
    }

    public void load(String url) {
        view.setImageURI(url);
    }
}
