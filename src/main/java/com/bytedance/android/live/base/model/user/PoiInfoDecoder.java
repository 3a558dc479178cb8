/*
 * Decodes a PoiInfo message field by field: 1 is a boolean permission flag, 2 is an int64 id, and
 * 3 and 4 are strings. decode and readPoiInfo both delegate to the static decodePoiInfo, which
 * wraps the read in beginMessage and endMessage with one token.
 */
package com.bytedance.android.live.base.model.user;

import com.bytedance.android.tools.pbadapter.runtime.IProtoDecoder;
import com.bytedance.android.tools.pbadapter.runtime.ProtoReader;
import com.bytedance.android.tools.pbadapter.runtime.ProtoScalarTypeDecoder;

public final class PoiInfoDecoder implements IProtoDecoder {

    @Override
    public Object decode(ProtoReader reader) {
        return readPoiInfo(reader);
    }

    public final PoiInfo readPoiInfo(ProtoReader reader) {
        return decodePoiInfo(reader);
    }

    public static PoiInfo decodePoiInfo(ProtoReader reader) {
        PoiInfo structInstance = new PoiInfo();
        // A field whose number never appears keeps whatever value the new PoiInfo already had.
        long token = reader.beginMessage();
        while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
                break;
            }
            switch (tag) {
                case 1:
                    structInstance.poiPermission = ProtoScalarTypeDecoder.decodeBool(reader);
                    break;
                case 2:
                    structInstance.poiId = ProtoScalarTypeDecoder.decodeInt64(reader);
                    break;
                case 3:
                    structInstance.poiName = ProtoScalarTypeDecoder.decodeString(reader);
                    break;
                case 4:
                    structInstance.poiIdStr = ProtoScalarTypeDecoder.decodeString(reader);
                    break;
                default:
                    // Field numbers this decoder does not map are skipped, so they do not stop the
                    // loop.
                    ProtoScalarTypeDecoder.skipUnknown(reader);
                    break;
            }
        }
        reader.endMessage(token);
        return structInstance;
    }
}
