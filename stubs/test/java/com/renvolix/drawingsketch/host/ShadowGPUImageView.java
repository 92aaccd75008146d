// Stand-in for the GPU renderer's view (GPUImageView): the host has no OpenGL ES, so capture()
// hands back a copy of the image that was set, unfiltered. As on a device, a hidden view renders
// nothing, so its capture() never returns: here it fails instead. Registered in robolectric.properties.
package com.renvolix.drawingsketch.host;

import android.graphics.Bitmap;
import android.view.View;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(GPUImageView.class)
public class ShadowGPUImageView extends ShadowViewGroup {
    @RealObject
    private GPUImageView view;
    private Bitmap image;

    @Implementation
    protected void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    protected Bitmap capture() {
        if (view.getVisibility() != View.VISIBLE) {
            throw new IllegalStateException("capture() of a hidden GPUImageView waits forever");
        }
        return image.copy(Bitmap.Config.ARGB_8888, true);
    }
}
