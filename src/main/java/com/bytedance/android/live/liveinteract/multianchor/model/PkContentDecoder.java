/*
 * Consumes one nested message without keeping any of it, so the parent reader stays aligned on the
 * tag that follows.
 */
package com.bytedance.android.live.liveinteract.multianchor.model;

import com.bytedance.android.tools.pbadapter.runtime.IProtoDecoder;
import com.bytedance.android.tools.pbadapter.runtime.ProtoReader;
import com.bytedance.android.tools.pbadapter.runtime.ProtoScalarTypeDecoder;

public final class PkContentDecoder implements IProtoDecoder<PkContent> {
  @Override
  public final PkContent decode(ProtoReader reader) {
    return decodePkContentObject(reader);
  }

  public static PkContent decodePkContent(ProtoReader reader) {
    PkContent object = new PkContent();
    long token = reader.beginMessage();
    while(true) {
      int nextTag = reader.nextTag();
      if (nextTag == -1) {
        break;
      } else {
        // Every tag is skipped, so the returned PkContent always has no data.
        ProtoScalarTypeDecoder.skipUnknown(reader);
      }
    }
    reader.endMessage(token);
    return object;
  }

  public final PkContent decodePkContentObject(ProtoReader reader) {
    return decodePkContent(reader);
  }
}
