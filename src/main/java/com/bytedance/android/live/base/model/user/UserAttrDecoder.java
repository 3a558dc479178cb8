/*
 * Reads a UserAttr message with two boolean flags, field 1 into isMuted and field 2 into isAdmin.
 * decode and readUserAttr forward to the static decodeUserAttr, and all other field numbers are
 * skipped.
 */
package com.bytedance.android.live.base.model.user;

import com.bytedance.android.tools.pbadapter.runtime.IProtoDecoder;
import com.bytedance.android.tools.pbadapter.runtime.ProtoReader;
import com.bytedance.android.tools.pbadapter.runtime.ProtoScalarTypeDecoder;

public final class UserAttrDecoder implements IProtoDecoder {

    @Override
    public Object decode(ProtoReader reader) {
        return readUserAttr(reader);
    }

    public final UserAttr readUserAttr(ProtoReader reader) {
        return decodeUserAttr(reader);
    }

    public static UserAttr decodeUserAttr(ProtoReader reader) {
        UserAttr structInstance = new UserAttr();
        long token = reader.beginMessage();
        while (true) {
            int tag = reader.nextTag();
            // The loop ends only when nextTag reports -1, and endMessage then gets the token from
            // beginMessage.
            if (tag == -1) {
                break;
            }
            switch (tag) {
                case 1:
                    // If a flag appears twice, the later value wins because each occurrence
                    // overwrites the field.
                    structInstance.isMuted = ProtoScalarTypeDecoder.decodeBool(reader);
                    break;
                case 2:
                    structInstance.isAdmin = ProtoScalarTypeDecoder.decodeBool(reader);
                    break;
                default:
                    ProtoScalarTypeDecoder.skipUnknown(reader);
                    break;
            }
        }
        reader.endMessage(token);
        return structInstance;
    }
}
