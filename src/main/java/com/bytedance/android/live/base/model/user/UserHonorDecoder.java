/*
 * Decodes a UserHonor message: field 1 is a nested image read by _ImageModel_ProtoDecoder, fields
 * 2 to 5 are int64 values and field 6 is a string. decode and readUserHonor forward to the static
 * decodeUserHonor, which walks tags until nextTag gives -1.
 */
package com.bytedance.android.live.base.model.user;

import com.bytedance.android.live.base.model._ImageModel_ProtoDecoder;
import com.bytedance.android.tools.pbadapter.runtime.IProtoDecoder;
import com.bytedance.android.tools.pbadapter.runtime.ProtoReader;
import com.bytedance.android.tools.pbadapter.runtime.ProtoScalarTypeDecoder;

public final class UserHonorDecoder implements IProtoDecoder {

    @Override
    public Object decode(ProtoReader reader) {
        return readUserHonor(reader);
    }

    public final UserHonor readUserHonor(ProtoReader reader) {
        return decodeUserHonor(reader);
    }

    public static UserHonor decodeUserHonor(ProtoReader reader) {
        UserHonor structInstance = new UserHonor();
        long token = reader.beginMessage();
        while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
                break;
            }
            switch (tag) {
                case 1:
                    structInstance.iconWithLevel = _ImageModel_ProtoDecoder.decodeStatic(reader);
                    break;
                case 2:
                    // level is read as int64 and narrowed to int, which keeps only the low 32
                    // bits, so a wire value of 4294967297 becomes 1.
                    structInstance.level = (int) ProtoScalarTypeDecoder.decodeInt64(reader);
                    break;
                case 3:
                    // The diamond bounds and the score stay full int64 values with no narrowing.
                    structInstance.thisGradeMinDiamond = ProtoScalarTypeDecoder.decodeInt64(reader);
                    break;
                case 4:
                    structInstance.thisGradeMaxDiamond = ProtoScalarTypeDecoder.decodeInt64(reader);
                    break;
                case 5:
                    structInstance.score = ProtoScalarTypeDecoder.decodeInt64(reader);
                    break;
                case 6:
                    structInstance.gradeDescribe = ProtoScalarTypeDecoder.decodeString(reader);
                    break;
                default:
                    // Any other field number goes to skipUnknown and is not stored.
                    ProtoScalarTypeDecoder.skipUnknown(reader);
                    break;
            }
        }
        reader.endMessage(token);
        return structInstance;
    }
}
