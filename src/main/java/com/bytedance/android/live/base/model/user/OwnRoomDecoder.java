/*
 * Decodes a User.OwnRoom message into two lists, in wire order: each field 1 appends an int64 room
 * id to roomIdList, and each field 2 appends a string to roomIdStrList. decode and readOwnRoom
 * only forward to the static decodeOwnRoom.
 */
package com.bytedance.android.live.base.model.user;

import com.bytedance.android.tools.pbadapter.runtime.IProtoDecoder;
import com.bytedance.android.tools.pbadapter.runtime.ProtoReader;
import com.bytedance.android.tools.pbadapter.runtime.ProtoScalarTypeDecoder;

import java.util.ArrayList;

public final class OwnRoomDecoder implements IProtoDecoder {

    @Override
    public Object decode(ProtoReader reader) {
        return readOwnRoom(reader);
    }

    public final User.OwnRoom readOwnRoom(ProtoReader reader) {
        return decodeOwnRoom(reader);
    }

    public static User.OwnRoom decodeOwnRoom(ProtoReader reader) {
        User.OwnRoom structInstance = new User.OwnRoom();
        // Both lists are created before reading, so a message without those fields gives empty
        // lists, not null.
        structInstance.roomIdStrList = new ArrayList<>();
        structInstance.roomIdList = new ArrayList<>();
        long token = reader.beginMessage();
        while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
                break;
            }
            switch (tag) {
                case 1:
                    // Appending instead of assigning keeps every occurrence, so field-1 values 5,
                    // 7, 5 give [5, 7, 5].
                    structInstance.roomIdList.add(ProtoScalarTypeDecoder.decodeInt64(reader));
                    break;
                case 2:
                    structInstance.roomIdStrList.add(ProtoScalarTypeDecoder.decodeString(reader));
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
