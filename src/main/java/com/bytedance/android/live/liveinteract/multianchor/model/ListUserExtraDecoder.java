/*
 * Reads one nested message into a ListUserExtra, assigning each tag's decoded value to a field and
 * skipping unknown tags. Tags 1 to 7 map the same way as in ListUserLinkmicAudienceContentDecoder.
 * Tag 8 here is an int64 stored in currentTime, whereas that decoder reads tag 8 as a boolean.
 * Only the static decodeExtra does the work; decode and decodeExtraObject forward to it.
 */
package com.bytedance.android.live.liveinteract.multianchor.model;

import com.bytedance.android.tools.pbadapter.runtime.IProtoDecoder;
import com.bytedance.android.tools.pbadapter.runtime.ProtoReader;
import com.bytedance.android.tools.pbadapter.runtime.ProtoScalarTypeDecoder;

public final class ListUserExtraDecoder implements IProtoDecoder<ListUserExtra> {
  @Override
  public final ListUserExtra decode(ProtoReader reader) {
    return decodeExtraObject(reader);
  }

  public static ListUserExtra decodeExtra(ProtoReader reader) {
    ListUserExtra object = new ListUserExtra();
    long token = reader.beginMessage();
    while(true) {
      int nextTag = reader.nextTag();
      if (nextTag == -1) {
        break;
      } else {
        switch(nextTag) {
          case 1:
            object.fanTicket = ProtoScalarTypeDecoder.decodeInt64(reader);
            break;
          case 2:
            object.isHost = ProtoScalarTypeDecoder.decodeBool(reader);
            break;
          case 3:
            object.appId = ProtoScalarTypeDecoder.decodeInt64(reader);
            break;
          case 4:
            object.clientVersion = ProtoScalarTypeDecoder.decodeInt64(reader);
            break;
          case 5:
            object.devicePlatform = ProtoScalarTypeDecoder.decodeString(reader);
            break;
          case 6:
            object.joinChannelTime = ProtoScalarTypeDecoder.decodeInt64(reader);
            break;
          case 7:
            object.expectLeaveTime = ProtoScalarTypeDecoder.decodeInt64(reader);
            break;
          // Tag 8 carries currentTime here; do not align it with the audience decoder, where tag 8
          // is a boolean.
          case 8:
            object.currentTime = ProtoScalarTypeDecoder.decodeInt64(reader);
            break;
          default:
            ProtoScalarTypeDecoder.skipUnknown(reader);
            break;
        }
      }
    }
    reader.endMessage(token);
    return object;
  }

  public final ListUserExtra decodeExtraObject(ProtoReader reader) {
    return decodeExtra(reader);
  }
}
