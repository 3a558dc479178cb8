// Stand-in for the live SDK's protobuf adapter runtime (not served here): a decoder of one message type.
package com.bytedance.android.tools.pbadapter.runtime

interface IProtoDecoder<T> {
    fun decode(reader: ProtoReader): T
}
