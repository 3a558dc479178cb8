// Stand-in for the live SDK's protobuf adapter runtime (not served here): scalar values of the field the reader is on.
package com.bytedance.android.tools.pbadapter.runtime

object ProtoScalarTypeDecoder {
    @JvmStatic
    fun decodeInt32(reader: ProtoReader): Int = reader.readLong().toInt()

    @JvmStatic
    fun decodeInt64(reader: ProtoReader): Long = reader.readLong()

    @JvmStatic
    fun decodeBool(reader: ProtoReader): Boolean = reader.readLong() != 0L

    @JvmStatic
    fun decodeString(reader: ProtoReader): String = reader.readString()

    @JvmStatic
    fun skipUnknown(reader: ProtoReader) = reader.skip()
}
