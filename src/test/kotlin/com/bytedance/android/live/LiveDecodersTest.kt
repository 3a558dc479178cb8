/*
 * Builds protobuf wire-format bytes by hand and checks that the live model decoders read them back
 * into the expected model fields. The private helpers build on each other: varint encodes a
 * number, key joins a field number with a wire type, and vint, fixed64, fixed32 and len each put
 * that key before their payload. str and msg are len over a string's bytes or over concatenated
 * sub-fields, so nested messages are built from the innermost parts outward. Each test hands one
 * concatenation to a ProtoReader and a decoder, then asserts on the decoded object: repeated
 * fields, map entries, unknown fields, and a map entry whose value is missing.
 */
package com.bytedance.android.live

import com.bytedance.android.live.base.model.user.HostInfoDecoder
import com.bytedance.android.live.base.model.user.OwnRoomDecoder
import com.bytedance.android.live.base.model.user.PoiInfoDecoder
import com.bytedance.android.live.base.model.user.UserAttrDecoder
import com.bytedance.android.live.base.model.user.UserHonorDecoder
import com.bytedance.android.live.base.model.vip.UserVipInfoDecoder
import com.bytedance.android.live.base.model.vip.VipBadge
import com.bytedance.android.live.liveinteract.multianchor.model.ListUserExtraDecoder
import com.bytedance.android.live.liveinteract.multianchor.model._AnchorLinkUser_ProtoDecoder
import com.bytedance.android.tools.pbadapter.runtime.ProtoReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayOutputStream

/** The live message decoders, fed with bytes written here in the protobuf wire format. */
class LiveDecodersTest {

    /**
     * Base-128 varint, low seven bits first, with 0x80 set on every byte but the last; ushr shifts
     * in zeros, so a negative value stops after ten bytes. For example, 300 gives 0xAC and then
     * 0x02.
     */
    private fun varint(value: Long): ByteArray {
        val out = ByteArrayOutputStream()
        var v = value
        while (v and 0x7fL.inv() != 0L) {
            out.write(((v and 0x7f) or 0x80).toInt())
            v = v ushr 7
        }
        out.write(v.toInt())
        return out.toByteArray()
    }

    /**
     * The tag is the field number shifted left three bits, ORed with the wire type; field 200 with
     * type 2 gives 1602, which takes two varint bytes.
     */
    private fun key(field: Int, wireType: Int) = varint((field.toLong() shl 3) or wireType.toLong())
    private fun vint(field: Int, v: Long) = key(field, 0) + varint(v)
    /**
     * The Int is widened to Long first, so -1 is sign-extended and written as ten bytes, the way
     * protobuf writes a negative int32.
     */
    private fun vint(field: Int, v: Int) = vint(field, v.toLong())
    /**
     * Wire type 1: eight bytes, least significant first.
     */
    private fun fixed64(field: Int, v: Long) = key(field, 1) + ByteArray(8) { (v ushr (8 * it)).toByte() }
    /**
     * Wire type 5: four bytes, least significant first.
     */
    private fun fixed32(field: Int, v: Int) = key(field, 5) + ByteArray(4) { (v ushr (8 * it)).toByte() }
    /**
     * Wire type 2: the byte count as a varint, then the bytes themselves; msg with no parts
     * therefore gives an empty nested message of length zero.
     */
    private fun len(field: Int, b: ByteArray) = key(field, 2) + varint(b.size.toLong()) + b
    private fun str(field: Int, s: String) = len(field, s.toByteArray())
    private fun msg(field: Int, vararg parts: ByteArray) = len(field, cat(*parts))
    /**
     * Joins the arrays in order, starting from an empty array, so cat() with no parts is empty.
     */
    private fun cat(vararg parts: ByteArray) = parts.fold(ByteArray(0), ByteArray::plus)

    @Test
    fun linkMicUserWithItsNestedContent() {
        // One AnchorLinkUser: field 1 is a nested user, 2 to 13 are scalars, and 11 is the nested
        // content with three sub-messages. Field 200 is a string whose two-byte tag still decodes
        // into extra.
        val bytes = cat(
            msg(1, vint(1, 42), str(2, "nick")),
            vint(2, 123456789012), str(3, "123456789012"), vint(4, -1), vint(5, 2), vint(6, 3), vint(7, 1),
            vint(8, 1700000000000), vint(9, 77), vint(10, 4),
            msg(
                11,
                msg(1, vint(1, 7)),
                msg(2, vint(1, 9001), vint(2, 1), vint(3, 2)),
                msg(3, vint(1, 30), vint(2, 1), vint(3, 1128), vint(4, 250), str(5, "android"), vint(6, 1000),
                    vint(7, 2000), vint(8, 1), str(9, "{}"), vint(10, 3000)),
            ),
            vint(12, 5), vint(13, 1), str(200, "extra"),
        )
        val user = _AnchorLinkUser_ProtoDecoder().decode(ProtoReader(bytes))

        assertNotNull(user.mUser)
        assertEquals(123456789012, user.mLinkmicId)
        assertEquals("123456789012", user.mLinkmicIdStr)
        // mStatus comes back as -1 from the ten-byte varint written for it.
        assertEquals(listOf(-1, 2, 3, 1, 4), listOf(user.mStatus, user.mLinkType, user.mUserPosition, user.mSilenceStatus, user.mRoleType))
        assertEquals(listOf(1700000000000, 77), listOf(user.mModifyTime, user.mLinkerId))
        assertEquals(listOf(5, 1), listOf(user.mcStatus, user.isBackground))
        assertEquals("extra", user.extra)
        assertNotNull(user.content.pkContent)
        user.content.linkmicContent.run {
            assertEquals(9001, resourceId)
            assertTrue(showIdentity)
            assertEquals(2, pkUserRole)
        }
        user.content.linkmicAudienceContent.run {
            assertEquals(listOf(30L, 1128L, 250L, 1000L, 2000L, 3000L), listOf(fanTicket, appId, clientVersion, joinChannelTime, expectLeaveTime, currentTime))
            assertTrue(isHost && isInWaitingList)
            assertEquals("android", devicePlatform)
            assertEquals("{}", extra)
        }

        // ListUserExtraDecoder is decoded on its own from just four fields, and field 8 ends up in
        // currentTime.
        val extra = ListUserExtraDecoder().decode(ProtoReader(cat(vint(1, 8), vint(2, 1), str(5, "ios"), vint(8, 999))))
        assertEquals(8, extra.fanTicket)
        assertTrue(extra.isHost)
        assertEquals("ios", extra.devicePlatform)
        assertEquals(999, extra.currentTime)
    }

    @Test
    fun userDecoders() {
        val host = HostInfoDecoder.decodeHostInfo(ProtoReader(cat(
            str(1, "anchor"), vint(2, 1), str(3, "hello"), msg(4, str(1, "https://img")), msg(5), msg(6), msg(7, vint(1, 10)),
            msg(100, str(1, "a"), str(2, "1")), msg(100, str(1, "b"), str(2, "2")), msg(100, str(1, "a"), str(2, "3")),
        )))
        assertEquals(listOf("anchor", "hello"), listOf(host.nickName, host.signature))
        assertEquals(1, host.gender)
        // Fields 5 and 6 are empty messages, yet they still decode to non-null objects.
        assertTrue(listOf(host.avatarThumb, host.avatarMedium, host.avatarLarge, host.followInfo).all { it != null })
        // Field 100 repeats as map entries, key in field 1 and value in field 2; key a comes
        // twice, and its later value 3 replaces 1.
        assertEquals(mapOf("a" to "3", "b" to "2"), host.extra)

        // Fields 1 and 2 repeat interleaved, and each repeat appends, so both lists keep the order
        // written.
        val room = OwnRoomDecoder().decode(ProtoReader(cat(vint(1, 11), str(2, "11"), vint(1, 12), str(2, "12")))) as
            com.bytedance.android.live.base.model.user.User.OwnRoom
        assertEquals(listOf(11L, 12L), room.roomIdList)
        assertEquals(listOf("11", "12"), room.roomIdStrList)

        val poi = PoiInfoDecoder.decodePoiInfo(ProtoReader(cat(vint(1, 1), vint(2, 99), str(3, "Park"), str(4, "99"))))
        assertTrue(poi.poiPermission)
        assertEquals(99, poi.poiId)
        assertEquals(listOf("Park", "99"), listOf(poi.poiName, poi.poiIdStr))

        val attr = UserAttrDecoder.decodeUserAttr(ProtoReader(cat(vint(1, 1), vint(2, 0))))
        assertTrue(attr.isMuted)
        assertFalse(attr.isAdmin)

        val honor = UserHonorDecoder.decodeUserHonor(ProtoReader(cat(
            msg(1, str(1, "https://icon")), vint(2, 4294967297), vint(3, 100), vint(4, 200), vint(5, 150), str(6, "silver"),
        )))
        assertNotNull(honor.iconWithLevel)
        // Field 2 was written as 2^32 + 1 = 4294967297 and level reads 1, which is its low 32
        // bits.
        assertEquals(1, honor.level)
        assertEquals(listOf(100L, 200L, 150L), listOf(honor.thisGradeMinDiamond, honor.thisGradeMaxDiamond, honor.score))
        assertEquals("silver", honor.gradeDescribe)
    }

    @Test
    fun vipInfoWithItsBadgeAndPrivileges() {
        // Field 9 holds two badge entries, each with a type in field 1 and a nested message in
        // field 2, and icons are keyed by that type. Field 10 repeats as map entries of privilege
        // id and flag.
        val vip = UserVipInfoDecoder.decodeUserVipInfo(ProtoReader(cat(
            vint(1, 3), str(2, "gold"), vint(3, 1), vint(4, 10), vint(5, 20), vint(6, 10), vint(7, 500), vint(8, 100),
            msg(9, msg(1, vint(1, VipBadge.TYPE_RANK), msg(2)), msg(1, vint(1, VipBadge.TYPE_DEFAULT), msg(2, str(1, "u")))),
            msg(10, vint(1, 5), vint(2, 1)), msg(10, vint(1, 6), vint(2, 0)),
        )))
        assertEquals(listOf(3L, 10L, 20L, 10L, 500L, 100L), listOf(vip.level, vip.startTime, vip.endTime, vip.remainTime, vip.totalConsume, vip.needConsume))
        assertEquals("gold", vip.name)
        assertEquals(1, vip.status)
        assertEquals(setOf(VipBadge.TYPE_RANK, VipBadge.TYPE_DEFAULT), vip.badges.icons.keys)
        assertEquals(mapOf(5L to true, 6L to false), vip.privileges)
    }

    @Test
    fun fieldsTheModelDoesNotKnowAreSkipped() {
        // Fields 9 to 13 cover wire types 1, 5, 2, 2 and 0 (300 is a two-byte varint). All are
        // passed over, and field 2 after them is still read, so isAdmin is set.
        val attr = UserAttrDecoder().decode(ProtoReader(cat(
            vint(1, 1), fixed64(9, -2), fixed32(10, 7), str(11, "new"), msg(12, vint(1, 1)), vint(13, 300), vint(2, 1),
        ))) as com.bytedance.android.live.base.model.user.UserAttr
        assertTrue(attr.isMuted && attr.isAdmin)

        // inside a map entry the decoder leaves an unknown field unread
        val host = HostInfoDecoder.decodeHostInfo(ProtoReader(msg(100, str(1, "k"), vint(3, 5), str(2, "v")) + str(1, "n")))
        // The entry still yields k to v even though the unknown field sits between key and value,
        // and the nickname after the entry is read too.
        assertEquals(mapOf("k" to "v"), host.extra)
        assertEquals("n", host.nickName)
    }

    @Test
    fun mapEntryWithoutItsValueFailsTheDecode() {
        // A field 10 entry that has its key (5) but no field 2 value.
        val e = assertThrows(IllegalStateException::class.java) {
            UserVipInfoDecoder.decodeUserVipInfo(ProtoReader(msg(10, vint(1, 5))))
        }
        assertEquals("Map value must not be null!", e.message)
    }
}
