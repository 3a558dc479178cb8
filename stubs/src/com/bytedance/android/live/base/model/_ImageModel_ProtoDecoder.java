// Stand-in for the live SDK's image model decoder (not served here): reads past the nested message.
package com.bytedance.android.live.base.model;

import com.bytedance.android.tools.pbadapter.runtime.ProtoReader;
import com.bytedance.android.tools.pbadapter.runtime.ProtoScalarTypeDecoder;

public final class _ImageModel_ProtoDecoder {
    public static ImageModel decodeStatic(ProtoReader reader) {
        long token = reader.beginMessage();
        while (reader.nextTag() != -1) {
            ProtoScalarTypeDecoder.skipUnknown(reader);
        }
        reader.endMessage(token);
        return new ImageModel();
    }
}
