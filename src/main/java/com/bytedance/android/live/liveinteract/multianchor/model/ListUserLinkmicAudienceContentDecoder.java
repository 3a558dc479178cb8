/*
 * Reads one nested message into a ListUserLinkmicAudienceContent, mapping tags 1 to 10 onto its
 * fields. Tag 8 is a boolean and current time sits at tag 10, which differs from
 * ListUserExtraDecoder. Absent tags keep Java defaults, a repeated tag keeps its last value, and
 * unknown tags are skipped. The static method balances beginMessage with endMessage on the same
 * token.
 */
package com.bytedance.android.live.liveinteract.multianchor.model;

import com.bytedance.android.tools.pbadapter.runtime.IProtoDecoder;
import com.bytedance.android.tools.pbadapter.runtime.ProtoReader;
import com.bytedance.android.tools.pbadapter.runtime.ProtoScalarTypeDecoder;

public final class ListUserLinkmicAudienceContentDecoder implements IProtoDecoder<ListUserLinkmicAudienceContent> {
  @Override
  public final ListUserLinkmicAudienceContent decode(ProtoReader reader) {
    return decodeLinkmicAudienceContentObject(reader);
  }

  public static ListUserLinkmicAudienceContent decodeLinkmicAudienceContent(ProtoReader reader) {
    ListUserLinkmicAudienceContent object = new ListUserLinkmicAudienceContent();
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
          // Tag 8 is a bool here, so an int64 sent on this tag would be read as a flag.
          case 8:
            object.isInWaitingList = ProtoScalarTypeDecoder.decodeBool(reader);
            break;
          case 9:
            object.extra = ProtoScalarTypeDecoder.decodeString(reader);
            break;
          // Tag 10, not 8, holds currentTime in this message.
          case 10:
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

  public final ListUserLinkmicAudienceContent decodeLinkmicAudienceContentObject(ProtoReader reader) {
    return decodeLinkmicAudienceContent(reader);
  }
}
