/*
 * Decodes a VipBadge message whose only mapped field, number 1, is a map entry with an int64 key
 * in field 1 and a nested ImageModel in field 2. Every entry is added to icons. decode and
 * readVipBadge forward to the static decodeVipBadge, which UserVipInfoDecoder also calls directly
 * for its badge field.
 */
package com.bytedance.android.live.base.model.vip;

import com.bytedance.android.live.base.model.ImageModel;
import com.bytedance.android.live.base.model._ImageModel_ProtoDecoder;
import com.bytedance.android.tools.pbadapter.runtime.IProtoDecoder;
import com.bytedance.android.tools.pbadapter.runtime.ProtoReader;
import com.bytedance.android.tools.pbadapter.runtime.ProtoScalarTypeDecoder;

import java.util.HashMap;

public final class VipBadgeDecoder implements IProtoDecoder {

    @Override
    public Object decode(ProtoReader reader) {
        return readVipBadge(reader);
    }

    public final VipBadge readVipBadge(ProtoReader reader) {
        return decodeVipBadge(reader);
    }

    public static VipBadge decodeVipBadge(ProtoReader reader) {
        VipBadge structInstance = new VipBadge();
        // icons is set to a fresh HashMap first, so a badge with no entries ends up with an empty
        // map.
        structInstance.icons = new HashMap<>();
        long token = reader.beginMessage();
        while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
                break;
            }
            switch (tag) {
                case 1:
                    Long c_key = null;
                    ImageModel c_value = null;
                    {
                        // Each entry is its own embedded message with its own token, and it is
                        // ended before the next outer tag is read.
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
                                    c_value = _ImageModel_ProtoDecoder.decodeStatic(reader);
                                    break;
                                default:
                                    break;
                            }
                        }
                        reader.endMessage(tk_c);
                    }
                    // An entry without a key or without an image throws IllegalStateException, and
                    // no badge is returned.
                    if (c_key == null)
                        throw new IllegalStateException("Map key must not be null!");
                    if (c_value == null)
                        throw new IllegalStateException("Map value must not be null!");
                    // Duplicate keys keep the later image, so two entries for key 2 leave only the
                    // second ImageModel.
                    structInstance.icons.put(c_key, c_value);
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
