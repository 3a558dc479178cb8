/*
 * Decodes one nested message into a ListUserContent by sending each known tag to a sub-decoder.
 * Each sub-decoder's static method opens and closes its own nested message, so this loop picks up
 * at the next tag afterwards. Tags other than 1 to 3 are skipped, and the token from beginMessage
 * is handed back to endMessage once the loop sees -1.
 */
package com.bytedance.android.live.liveinteract.multianchor.model;

import com.bytedance.android.tools.pbadapter.runtime.IProtoDecoder;
import com.bytedance.android.tools.pbadapter.runtime.ProtoReader;
import com.bytedance.android.tools.pbadapter.runtime.ProtoScalarTypeDecoder;

public final class ListUserContentDecoder implements IProtoDecoder<ListUserContent> {
  @Override
  public final ListUserContent decode(ProtoReader reader) {
    return decodeContentObject(reader);
  }

  public static ListUserContent decodeContent(ProtoReader reader) {
    ListUserContent object = new ListUserContent();
    long token = reader.beginMessage();
    while(true) {
      int nextTag = reader.nextTag();
      if (nextTag == -1) {
        break;
      } else {
        switch(nextTag) {
          case 1:
            // A repeated tag overwrites the earlier sub-object, since each case assigns a fresh
            // result.
            object.pkContent = PkContentDecoder.decodePkContent(reader);
            break;
          case 2:
            object.linkmicContent = LinkmicContentDecoder.decodeLinkmicContent(reader);
            break;
          case 3:
            object.linkmicAudienceContent = ListUserLinkmicAudienceContentDecoder.decodeLinkmicAudienceContent(reader);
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

  public final ListUserContent decodeContentObject(ProtoReader reader) {
    return decodeContent(reader);
  }
}
