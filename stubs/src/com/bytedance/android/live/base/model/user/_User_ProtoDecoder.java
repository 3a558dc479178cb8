// Stand-in for the live SDK's user decoder (not served here): reads past the nested message.
package com.bytedance.android.live.base.model.user;

import com.bytedance.android.tools.pbadapter.runtime.ProtoReader;
import com.bytedance.android.tools.pbadapter.runtime.ProtoScalarTypeDecoder;

public final class _User_ProtoDecoder {
    public static User decodeStatic(ProtoReader reader) {
        long token = reader.beginMessage();
        while (reader.nextTag() != -1) {
            ProtoScalarTypeDecoder.skipUnknown(reader);
        }
        reader.endMessage(token);
        return new User();
    }
}
