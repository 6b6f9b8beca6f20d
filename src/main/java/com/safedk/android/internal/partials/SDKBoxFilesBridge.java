/*
 * Wraps FileInputStream.getFD for SDKBox code. The descriptor is fetched, handed along with its
 * stream to CreativeInfoManager.a under the "com.sdkbox" tag, and returned unchanged; an
 * IOException from getFD propagates before that call.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class SDKBoxFilesBridge {
    public static FileDescriptor fileInputStreamGetFD(FileInputStream fileInputStream) throws IOException {
        Logger.d("SDKBoxFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/SDKBoxFilesBridge;->fileInputStreamGetFD(Ljava/io/FileInputStream;)Ljava/io/FileDescriptor;");
        FileDescriptor fd = fileInputStream.getFD();
        CreativeInfoManager.a("com.sdkbox", fileInputStream, fd);
        return fd;
    }
}
