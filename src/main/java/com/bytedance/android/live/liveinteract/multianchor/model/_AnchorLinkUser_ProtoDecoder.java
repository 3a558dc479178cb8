/*
 * Decodes one protobuf message into an AnchorLinkUser, reading scalar fields itself and handing
 * two nested messages to other decoders. Tag 1 goes to _User_ProtoDecoder.decodeStatic and tag 11
 * to ListUserContentDecoder.decodeContent. Each nested call consumes its own submessage before the
 * loop reads the next tag. Tags 12 and 13 are read as int64 and narrowed to int, and tag 200 is a
 * string. decode calls decodeStatic directly.
 */
package com.bytedance.android.live.liveinteract.multianchor.model;

import com.bytedance.android.live.base.model.user._User_ProtoDecoder;
import com.bytedance.android.tools.pbadapter.runtime.IProtoDecoder;
import com.bytedance.android.tools.pbadapter.runtime.ProtoReader;
import com.bytedance.android.tools.pbadapter.runtime.ProtoScalarTypeDecoder;

public final class _AnchorLinkUser_ProtoDecoder implements IProtoDecoder<AnchorLinkUser> {
  @Override
  public final AnchorLinkUser decode(ProtoReader reader) {
    return decodeStatic(reader);
  }

  public static AnchorLinkUser decodeStatic(ProtoReader reader) {
    AnchorLinkUser object = new AnchorLinkUser();
    long token = reader.beginMessage();
    while(true) {
      int nextTag = reader.nextTag();
      if (nextTag == -1) {
        break;
      } else {
        switch(nextTag) {
          case 1:
            object.mUser = _User_ProtoDecoder.decodeStatic(reader);
            break;
          case 2:
            // Tags 2 and 3 are decoded independently, so one can be set while the other stays at
            // its default.
            object.mLinkmicId = ProtoScalarTypeDecoder.decodeInt64(reader);
            break;
          case 3:
            object.mLinkmicIdStr = ProtoScalarTypeDecoder.decodeString(reader);
            break;
          case 4:
            object.mStatus = ProtoScalarTypeDecoder.decodeInt32(reader);
            break;
          case 5:
            object.mLinkType = ProtoScalarTypeDecoder.decodeInt32(reader);
            break;
          case 6:
            object.mUserPosition = ProtoScalarTypeDecoder.decodeInt32(reader);
            break;
          case 7:
            object.mSilenceStatus = ProtoScalarTypeDecoder.decodeInt32(reader);
            break;
          case 8:
            object.mModifyTime = ProtoScalarTypeDecoder.decodeInt64(reader);
            break;
          case 9:
            object.mLinkerId = ProtoScalarTypeDecoder.decodeInt64(reader);
            break;
          case 10:
            object.mRoleType = ProtoScalarTypeDecoder.decodeInt32(reader);
            break;
          case 11:
            object.content = ListUserContentDecoder.decodeContent(reader);
            break;
          case 12:
            // The int cast keeps the low 32 bits, so 4294967301 (2^32 plus 5) becomes 5.
            object.mcStatus = (int) ProtoScalarTypeDecoder.decodeInt64(reader);
            break;
          case 13:
            object.isBackground = (int) ProtoScalarTypeDecoder.decodeInt64(reader);
            break;
          // Tag 200 sits far above the others; it still goes through the same switch, so no range
          // check is needed.
          case 200:
            object.extra = ProtoScalarTypeDecoder.decodeString(reader);
            break;
          // Tags 14 to 199 and any others not listed fall here and are skipped.
          default:
            ProtoScalarTypeDecoder.skipUnknown(reader);
            break;
        }
      }
    }
    reader.endMessage(token);
    return object;
  }
}
