/*
 * Decodes a UserVipInfo message. Fields 1 to 8 are scalar values for level, name, status, times
 * and consumption. Field 9 is a nested VipBadge decoded by VipBadgeDecoder.decodeVipBadge, and
 * field 10 is a map from int64 keys to booleans stored in privileges. decode and readUserVipInfo
 * forward to the static decodeUserVipInfo. Each map entry arrives as its own embedded message,
 * with the key in field 1 and the value in field 2.
 */
package com.bytedance.android.live.base.model.vip;

import com.bytedance.android.tools.pbadapter.runtime.IProtoDecoder;
import com.bytedance.android.tools.pbadapter.runtime.ProtoReader;
import com.bytedance.android.tools.pbadapter.runtime.ProtoScalarTypeDecoder;

import java.util.HashMap;

public final class UserVipInfoDecoder implements IProtoDecoder {

    @Override
    public Object decode(ProtoReader reader) {
        return readUserVipInfo(reader);
    }

    public final UserVipInfo readUserVipInfo(ProtoReader reader) {
        return decodeUserVipInfo(reader);
    }

    public static UserVipInfo decodeUserVipInfo(ProtoReader reader) {
        UserVipInfo structInstance = new UserVipInfo();
        // privileges is created up front, so it is an empty map, never null, when no field-10
        // entries arrive.
        structInstance.privileges = new HashMap<>();
        long token = reader.beginMessage();
        while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
                break;
            }
            switch (tag) {
                case 1:
                    structInstance.level = ProtoScalarTypeDecoder.decodeInt64(reader);
                    break;
                case 2:
                    structInstance.name = ProtoScalarTypeDecoder.decodeString(reader);
                    break;
                case 3:
                    // status is read as int32, while the numeric fields around it are int64.
                    structInstance.status = ProtoScalarTypeDecoder.decodeInt32(reader);
                    break;
                case 4:
                    structInstance.startTime = ProtoScalarTypeDecoder.decodeInt64(reader);
                    break;
                case 5:
                    structInstance.endTime = ProtoScalarTypeDecoder.decodeInt64(reader);
                    break;
                case 6:
                    structInstance.remainTime = ProtoScalarTypeDecoder.decodeInt64(reader);
                    break;
                case 7:
                    structInstance.totalConsume = ProtoScalarTypeDecoder.decodeInt64(reader);
                    break;
                case 8:
                    structInstance.needConsume = ProtoScalarTypeDecoder.decodeInt64(reader);
                    break;
                case 9:
                    // The badge is assigned, not merged, so if field 9 appears twice only the
                    // second badge is kept.
                    structInstance.badges = VipBadgeDecoder.decodeVipBadge(reader);
                    break;
                case 10:
                    // Boxed Long and Boolean are used so that null can mark a part the entry did
                    // not contain.
                    Long c_key = null;
                    Boolean c_value = null;
                    {
                        // The entry's own token is closed before the outer loop continues, which
                        // keeps the begin/end calls properly nested.
                        long tk_c = reader.beginMessage();
                        while (true) {
                            int tg_c = reader.nextTag();
                            if (tg_c == -1) {
                                break;
                            }
                            switch (tg_c) {
                                case 1:
                                    c_key = ProtoScalarTypeDecoder.decodeInt64(reader);
                                    break;
                                case 2:
                                    c_value = ProtoScalarTypeDecoder.decodeBool(reader);
                                    break;
                                default:
                                    break;
                            }
                        }
                        reader.endMessage(tk_c);
                    }
                    // A missing key or value throws IllegalStateException and abandons the whole
                    // UserVipInfo.
                    if (c_key == null)
                        throw new IllegalStateException("Map key must not be null!");
                    if (c_value == null)
                        throw new IllegalStateException("Map value must not be null!");
                    // A repeated key overwrites the earlier value: entries (3,true) then (3,false)
                    // leave privileges.get(3L) as false.
                    structInstance.privileges.put(c_key, c_value);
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
