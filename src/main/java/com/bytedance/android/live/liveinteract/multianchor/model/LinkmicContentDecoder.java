/*
 * Reads one nested protobuf message into a LinkmicContent. beginMessage returns a token that
 * endMessage must get back once the tag loop stops at -1. Fields whose tags never appear keep Java
 * defaults of 0 or false. decode and decodeLinkmicContentObject both end in the static
 * decodeLinkmicContent, which other decoders call directly.
 */
package com.bytedance.android.live.liveinteract.multianchor.model;

import com.bytedance.android.tools.pbadapter.runtime.IProtoDecoder;
import com.bytedance.android.tools.pbadapter.runtime.ProtoReader;
import com.bytedance.android.tools.pbadapter.runtime.ProtoScalarTypeDecoder;

public final class LinkmicContentDecoder implements IProtoDecoder<LinkmicContent> {
  @Override
  public final LinkmicContent decode(ProtoReader reader) {
    return decodeLinkmicContentObject(reader);
  }

  public static LinkmicContent decodeLinkmicContent(ProtoReader reader) {
    LinkmicContent object = new LinkmicContent();
    long token = reader.beginMessage();
    while(true) {
      int nextTag = reader.nextTag();
      if (nextTag == -1) {
        break;
      } else {
        switch(nextTag) {
          // Tag numbers run opposite to field order here: 1 is resourceId and 3 is pkUserRole.
          case 1:
            object.resourceId = ProtoScalarTypeDecoder.decodeInt64(reader);
            break;
          case 2:
            object.showIdentity = ProtoScalarTypeDecoder.decodeBool(reader);
            break;
          case 3:
            object.pkUserRole = ProtoScalarTypeDecoder.decodeInt32(reader);
            break;
          // Unknown tags are skipped, so extra fields in the message do not stop decoding.
          default:
            ProtoScalarTypeDecoder.skipUnknown(reader);
            break;
        }
      }
    }
    reader.endMessage(token);
    return object;
  }

  public final LinkmicContent decodeLinkmicContentObject(ProtoReader reader) {
    return decodeLinkmicContent(reader);
  }
}
