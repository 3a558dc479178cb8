/*
 * Builds a HostInfo from one message read through ProtoReader, and decode and readHostInfo both
 * forward to the static decodeHostInfo. That method opens the message and sends each field number
 * either to a scalar decoder or to a nested decoder for the avatar images and follow info. It then
 * closes the message with the same token. Field 100 is a string map: each entry arrives as its own
 * embedded key/value message and is gathered into extra.
 */
package com.bytedance.android.live.base.model.user;

import com.bytedance.android.live.base.model._ImageModel_ProtoDecoder;
import com.bytedance.android.tools.pbadapter.runtime.IProtoDecoder;
import com.bytedance.android.tools.pbadapter.runtime.ProtoReader;
import com.bytedance.android.tools.pbadapter.runtime.ProtoScalarTypeDecoder;

import java.util.HashMap;

public final class HostInfoDecoder implements IProtoDecoder {

    @Override
    public Object decode(ProtoReader reader) {
        return readHostInfo(reader);
    }

    public final HostInfo readHostInfo(ProtoReader reader) {
        return decodeHostInfo(reader);
    }

    public static HostInfo decodeHostInfo(ProtoReader reader) {
        HostInfo structInstance = new HostInfo();
        // extra exists before any field is read, so a message with no field-100 entries yields an
        // empty map rather than null.
        structInstance.extra = new HashMap<>();
        long token = reader.beginMessage();
        while (true) {
            int tag = reader.nextTag();
            // nextTag gives -1 at the end of the message, and that is the loop's only exit.
            if (tag == -1) {
                break;
            }
            switch (tag) {
                case 1:
                    // Each field is assigned, so a number that repeats keeps its last value:
                    // nickName "a" then "b" leaves "b".
                    structInstance.nickName = ProtoScalarTypeDecoder.decodeString(reader);
                    break;
                case 2:
                    structInstance.gender = ProtoScalarTypeDecoder.decodeInt32(reader);
                    break;
                case 3:
                    structInstance.signature = ProtoScalarTypeDecoder.decodeString(reader);
                    break;
                case 4:
                    structInstance.avatarThumb = _ImageModel_ProtoDecoder.decodeStatic(reader);
                    break;
                case 5:
                    structInstance.avatarMedium = _ImageModel_ProtoDecoder.decodeStatic(reader);
                    break;
                case 6:
                    structInstance.avatarLarge = _ImageModel_ProtoDecoder.decodeStatic(reader);
                    break;
                case 7:
                    structInstance.followInfo = FollowInfoDecoder.decodeFollowInfo(reader);
                    break;
                case 100:
                    String c_key = null;
                    String c_value = null;
                    {
                        long tk_c = reader.beginMessage();
                        while (true) {
                            int tg_c = reader.nextTag();
                            if (tg_c == -1) {
                                break;
                            }
                            switch (tg_c) {
                                case 1:
                                    c_key = ProtoScalarTypeDecoder.decodeString(reader);
                                    break;
                                case 2:
                                    c_value = ProtoScalarTypeDecoder.decodeString(reader);
                                    break;
                                default:
                                    break;
                            }
                        }
                        reader.endMessage(tk_c);
                    }
                    // An entry missing its key or its value aborts the whole HostInfo decode with
                    // an exception.
                    if (c_key == null)
                        throw new IllegalStateException("Map key must not be null!");
                    if (c_value == null)
                        throw new IllegalStateException("Map value must not be null!");
                    // A repeated key replaces the earlier value, so entries ("k","1") then
                    // ("k","2") leave "2".
                    structInstance.extra.put(c_key, c_value);
                    break;
                default:
                    // Unmapped field numbers are handed to skipUnknown and are not stored.
                    ProtoScalarTypeDecoder.skipUnknown(reader);
                    break;
            }
        }
        reader.endMessage(token);
        return structInstance;
    }
}
