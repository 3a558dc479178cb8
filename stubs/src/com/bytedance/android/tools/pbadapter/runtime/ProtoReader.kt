// Stand-in for the live SDK's protobuf adapter runtime (not served here): a reader of the protobuf wire format.
package com.bytedance.android.tools.pbadapter.runtime

/**
 * Reads one protobuf message from [bytes]. The decoders call [beginMessage] first (for the whole
 * input, or for the length-delimited field whose tag [nextTag] just gave), then [nextTag] until it
 * gives -1, reading each field's value through [ProtoScalarTypeDecoder], and [endMessage] last.
 * A field whose value is not read is skipped by the next [nextTag] or [endMessage].
 * Malformed input throws [IllegalStateException].
 */
class ProtoReader(private val bytes: ByteArray) {
    private var pos = 0
    private var limit = bytes.size
    private var wireType = WHOLE_INPUT

    fun beginMessage(): Long {
        val end = if (wireType == WHOLE_INPUT) bytes.size else {
            check(wireType == LENGTH_DELIMITED) { "field is not a message (wire type $wireType)" }
            val length = readLength()
            pos + length
        }
        val token = limit.toLong()
        limit = end
        wireType = NONE
        return token
    }

    fun nextTag(): Int {
        if (wireType != NONE) skip()
        if (pos >= limit) return -1
        val key = readVarint()
        wireType = (key and 7).toInt()
        check(wireType == VARINT || wireType == FIXED64 || wireType == LENGTH_DELIMITED || wireType == FIXED32) {
            "unsupported wire type $wireType"
        }
        return (key ushr 3).toInt()
    }

    fun endMessage(token: Long) {
        if (wireType != NONE) skip()
        check(pos == limit) { "message overran its length" }
        limit = token.toInt()
    }

    /** The current field's value as a 64-bit integer (varint, fixed64 or fixed32). */
    internal fun readLong(): Long = when (take()) {
        VARINT -> readVarint()
        FIXED64 -> readLittleEndian(8)
        FIXED32 -> readLittleEndian(4).toInt().toLong()
        else -> error("field is not a number")
    }

    internal fun readString(): String {
        check(take() == LENGTH_DELIMITED) { "field is not a string" }
        val length = readLength()
        return String(bytes, pos, length, Charsets.UTF_8).also { pos += length }
    }

    internal fun skip() {
        when (take()) {
            VARINT -> readVarint()
            FIXED64 -> readLittleEndian(8)
            FIXED32 -> readLittleEndian(4)
            LENGTH_DELIMITED -> {
                val length = readLength()
                pos += length
            }
            else -> error("no field to skip")
        }
    }

    private fun take(): Int = wireType.also { wireType = NONE }

    private fun readLength(): Int {
        val length = readVarint()
        check(length >= 0 && length <= limit - pos) { "length $length runs past the message" }
        return length.toInt()
    }

    private fun readVarint(): Long {
        var result = 0L
        var shift = 0
        while (shift < 64) {
            val b = readByte()
            result = result or ((b and 0x7f).toLong() shl shift)
            if (b and 0x80 == 0) return result
            shift += 7
        }
        error("malformed varint")
    }

    private fun readLittleEndian(size: Int): Long {
        var result = 0L
        for (i in 0 until size) result = result or (readByte().toLong() shl (8 * i))
        return result
    }

    private fun readByte(): Int {
        check(pos < limit) { "truncated message" }
        return bytes[pos++].toInt() and 0xff
    }

    private companion object {
        const val VARINT = 0
        const val FIXED64 = 1
        const val LENGTH_DELIMITED = 2
        const val FIXED32 = 5
        const val NONE = -1
        const val WHOLE_INPUT = -2
    }
}
