package com.selrelia;

import android.graphics.ImageDecoder;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Robolectric's legacy ImageDecoder shadow has no nCreate(FileDescriptor, long, boolean, Source),
 * the form Android 12 and later call for a file or content Uri (ImageView.setImageURI): it
 * returns null there and setImageURI throws. This reads such a file as a stream, which
 * the shadow decodes. Native graphics would not need it, but has no Linux Arm build.
 */
@Implements(value = ImageDecoder.class, minSdk = Build.VERSION_CODES.S, isInAndroidSdk = false)
public class FileImageDecoderShadow extends ShadowImageDecoder {

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                                          ImageDecoder.Source src) throws IOException {
        return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, src);
    }
}
